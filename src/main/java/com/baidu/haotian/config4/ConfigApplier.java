/*
 * Fetches a JSON configuration string through reflection, splits it into named sections and saves
 * each section into preference stores. applyRemoteConfig is the entry point. It hands the "sec"
 * object to applyPolicyPayloads, which uses the savePlc helpers and applyCloudSwitch. It passes
 * the "fig" string to applyShipConfig, copies "sig" into the static StringHolder.value and sends
 * the "gdid" object to applyReportConfig. Nearly every stage catches its own Throwable, so one bad
 * section does not stop the others. Writes are committed one key at a time, so a failure partway
 * through keeps whatever was already committed.
 */
package com.baidu.haotian.config4;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.haotian.ac.FI;
import com.baidu.haotian.ac.F;
import com.baidu.haotian.policy.PolicyPrefs;
import com.baidu.haotian.settings.AppConstants;
import com.baidu.haotian.prefs.KeyValuePrefs;
import com.baidu.haotian.engine.EngineImpl;
import com.baidu.haotian.config.Defaults;
import com.baidu.haotian.common.StatusFlags;
import com.baidu.haotian.config.StringHolder;
import com.baidu.haotian.prefs.PrefsStore;
import com.baidu.haotian.util3.Constants;

import org.json.JSONObject;

public class ConfigApplier {
    /**
     * Returns without effect when the reflective lookup fails or yields an empty string; otherwise
     * applies sections in the order sec, fig, sig, gdid.
     */
    public static void applyRemoteConfig(Context context) {
        String configData = "";
        try {
            // The service instance and its config are looked up reflectively
            FI serviceApi = (FI) F.class.getDeclaredMethod("getInstance", new Class[0]).invoke(F.class);
            if (serviceApi != null) {
                // The method named gep is resolved on F.class and invoked on the returned
                // instance; its result must be a String or the cast throws and is swallowed.
                configData = (String) F.class.getDeclaredMethod("gep", new Class[0]).invoke(serviceApi);
            }
        } catch (Throwable th) {
        }
        // Covers both an empty result and a failed lookup, since configData starts as "".
        if (TextUtils.isEmpty(configData)) {
            return;
        }
        try {
            // If the string is not valid JSON, this throws into the outer catch and nothing at all
            // is applied.
            JSONObject remote = new JSONObject(configData);
            try {
                // getJSONObject throws when "sec" is absent or not an object; the inner catch
                // absorbs that so "fig" and later sections still run. An empty object is skipped.
                JSONObject sec = remote.getJSONObject("sec");
                if (sec != null && sec.length() != 0) {
                    applyPolicyPayloads(context, sec);
                }
            } catch (Throwable th2) {
            }
            try {
                // optString returns "" for a missing key, so applyShipConfig is still called and
                // returns at its own emptiness check.
                String fig = remote.optString("fig");
                if (fig != null) {
                    applyShipConfig(context, fig);
                }
            } catch (Throwable th3) {
            }
            try {
                // A missing "sig" yields "", which overwrites any earlier StringHolder.value with
                // an empty string.
                String sig = remote.optString("sig");
                if (sig != null) {
                    StringHolder.value = sig;
                }
            } catch (Throwable th4) {
            }
            // optJSONObject gives null when "gdid" is missing or not an object; the object is
            // re-serialized because applyReportConfig parses a string.
            JSONObject gdid = remote.optJSONObject("gdid");
            if (gdid != null && gdid.length() != 0) {
                applyReportConfig(context, gdid.toString());
            }
        } catch (Throwable th5) {
        }
    }

    /**
     * Stores the passed object's JSON text under key and commits immediately; a commit failure is
     * swallowed, so callers cannot tell whether the write landed.
     */
    public static void saveJsonSection(AppConstants prefs, JSONObject parent, String key) {
        try {
            String value = parent.toString();
            prefs.editor.putString(key, value);
            try {
                prefs.editor.commit();
            } catch (Throwable th) {
                int errorCode = Defaults.DEFAULT_CODE;
            }
        } catch (Throwable th2) {
        }
    }

    /**
     * Maps numeric section keys to storage keys, e.g. "1" becomes "kship", "4" becomes
     * AppConstants.SECTION_4_KEY and "28" becomes "kxceck". Keys outside the listed set are
     * ignored. A missing key or a non-object value skips only that section. Because the whole body
     * shares one try, a parse failure on jsonString stores nothing.
     */
    public static void applyShipConfig(Context context, String jsonString) {
        try {
            if (TextUtils.isEmpty(jsonString)) {
                return;
            }
            AppConstants prefs = new AppConstants(context);
            JSONObject root = new JSONObject(jsonString);
            JSONObject kship = root.optJSONObject("1");
            if (kship != null) {
                String name = AppConstants.STORE_NAME;
                saveJsonSection(prefs, kship, "kship");
            }
            JSONObject kshinp = root.optJSONObject("2");
            if (kshinp != null) {
                String name = AppConstants.STORE_NAME;
                saveJsonSection(prefs, kshinp, "kshinp");
            }
            JSONObject krti = root.optJSONObject("3");
            if (krti != null) {
                String name = AppConstants.STORE_NAME;
                // Inline form of saveJsonSection with the same put-then-commit behaviour.
                prefs.editor.putString("krti", krti.toString());
                try {
                    prefs.editor.commit();
                } catch (Throwable th) {
                    int errorCode = Defaults.DEFAULT_CODE;
                }
            }
            JSONObject kntia = root.optJSONObject("4");
            if (kntia != null) {
                saveJsonSection(prefs, kntia, AppConstants.SECTION_4_KEY);
            }
            JSONObject kwfi = root.optJSONObject("5");
            if (kwfi != null) {
                String name = AppConstants.STORE_NAME;
                // Same inline pattern as for "3", storing section "5" under "kwfi".
                prefs.editor.putString("kwfi", kwfi.toString());
                try {
                    prefs.editor.commit();
                } catch (Throwable th) {
                    int errorCode = Defaults.DEFAULT_CODE;
                }
            }
            JSONObject kbti = root.optJSONObject("6");
            if (kbti != null) {
                String name = AppConstants.STORE_NAME;
                saveJsonSection(prefs, kbti, "kbti");
            }
            JSONObject kssi = root.optJSONObject("7");
            if (kssi != null) {
                String name = AppConstants.STORE_NAME;
                saveJsonSection(prefs, kssi, "kssi");
            }
            JSONObject kdkdi = root.optJSONObject("10");
            if (kdkdi != null) {
                String name = AppConstants.STORE_NAME;
                saveJsonSection(prefs, kdkdi, "kdkdi");
            }
            JSONObject kcpui = root.optJSONObject("11");
            if (kcpui != null) {
                String name = AppConstants.STORE_NAME;
                saveJsonSection(prefs, kcpui, "kcpui");
            }
            JSONObject ksci = root.optJSONObject("12");
            if (ksci != null) {
                String name = AppConstants.STORE_NAME;
                saveJsonSection(prefs, ksci, "ksci");
            }
            JSONObject kfstl = root.optJSONObject("13");
            if (kfstl != null) {
                String name = AppConstants.STORE_NAME;
                saveJsonSection(prefs, kfstl, "kfstl");
            }
            JSONObject kvti = root.optJSONObject("14");
            if (kvti != null) {
                String name = AppConstants.STORE_NAME;
                // Same inline pattern, storing section "14" under "kvti".
                prefs.editor.putString("kvti", kvti.toString());
                try {
                    prefs.editor.commit();
                } catch (Throwable th) {
                    int errorCode = Defaults.DEFAULT_CODE;
                }
            }
            JSONObject kvtij = root.optJSONObject("20");
            if (kvtij != null) {
                String name = AppConstants.STORE_NAME;
                saveJsonSection(prefs, kvtij, "kvtij");
            }
            JSONObject kftcon = root.optJSONObject("21");
            if (kftcon != null) {
                String name = AppConstants.STORE_NAME;
                // Same inline pattern, storing section "21" under "kftcon".
                prefs.editor.putString("kftcon", kftcon.toString());
                try {
                    prefs.editor.commit();
                } catch (Throwable th) {
                    int errorCode = Defaults.DEFAULT_CODE;
                }
            }
            JSONObject kstafac = root.optJSONObject("25");
            if (kstafac != null) {
                String name = AppConstants.STORE_NAME;
                saveJsonSection(prefs, kstafac, "kstafac");
            }
            JSONObject kxceck = root.optJSONObject("28");
            if (kxceck != null) {
                String name = AppConstants.STORE_NAME;
                saveJsonSection(prefs, kxceck, "kxceck");
            }
        } catch (Throwable th2) {
        }
    }

    /**
     * Copies sections "15", "16", "18" and "20" to keys built by prefixing "plc", e.g. "16"
     * becomes "plc16". One try covers all four, so an exception on one skips those after it.
     */
    public static void savePlcs15To20(JSONObject sec, PolicyPrefs prefs) {
        try {
            JSONObject plc15 = sec.optJSONObject("15");
            if (plc15 != null) {
                String key = "plc" + "15";
                prefs.editor.putString(key, plc15.toString());
                prefs.editor.commit();
            }
            JSONObject plc16 = sec.optJSONObject("16");
            if (plc16 != null) {
                String key = "plc" + "16";
                prefs.editor.putString(key, plc16.toString());
                prefs.editor.commit();
            }
            JSONObject plc18 = sec.optJSONObject("18");
            if (plc18 != null) {
                String key = "plc" + "18";
                prefs.editor.putString(key, plc18.toString());
                prefs.editor.commit();
            }
            JSONObject plc20 = sec.optJSONObject("20");
            if (plc20 != null) {
                String key = "plc" + "20";
                prefs.editor.putString(key, plc20.toString());
                prefs.editor.commit();
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Same pattern for "83" and "84", stored as "plc83" and "plc84".
     */
    public static void savePlcs83To84(JSONObject sec, PolicyPrefs prefs) {
        try {
            JSONObject plc83 = sec.optJSONObject("83");
            if (plc83 != null) {
                String key = "plc" + "83";
                prefs.editor.putString(key, plc83.toString());
                prefs.editor.commit();
            }
            JSONObject plc84 = sec.optJSONObject("84");
            if (plc84 != null) {
                String key = "plc" + "84";
                prefs.editor.putString(key, plc84.toString());
                prefs.editor.commit();
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Stores section "104" as "plc104"; absence leaves the existing value untouched.
     */
    public static void savePlc104(JSONObject sec, PolicyPrefs prefs) {
        try {
            JSONObject plc104 = sec.optJSONObject("104");
            if (plc104 != null) {
                String key = "plc" + "104";
                prefs.editor.putString(key, plc104.toString());
                prefs.editor.commit();
                String probeContent1 = "104" + plc104.toString();
                int probeCode2 = Constants.defaultFlag;
                TextUtils.isEmpty(probeContent1);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Saves each known policy section under a "plc"-prefixed key. Section "3" is stored as
     * "plc03", zero-padded unlike the others. Each step has its own catch or a self-catching
     * helper, so a failure in one section does not block the rest.
     */
    public static void applyPolicyPayloads(Context context, JSONObject sec) {
        try {
            PolicyPrefs prefs = new PolicyPrefs(context);
            try {
                JSONObject plc03 = sec.optJSONObject("3");
                if (plc03 != null) {
                    String key = "plc" + "03";
                    prefs.editor.putString(key, plc03.toString());
                    prefs.editor.commit();
                }
            } catch (Throwable th) {
            }
            savePlcs15To20(sec, prefs);
            try {
                JSONObject plc37 = sec.optJSONObject("37");
                if (plc37 != null) {
                    String key = "plc" + "37";
                    prefs.editor.putString(key, plc37.toString());
                    prefs.editor.commit();
                }
            } catch (Throwable th) {
            }
            try {
                JSONObject plc51 = sec.optJSONObject("51");
                if (plc51 != null) {
                    String key = "plc" + "51";
                    prefs.editor.putString(key, plc51.toString());
                    prefs.editor.commit();
                    // Runs only after the raw "51" section is committed, so the stored copy exists
                    // even if applying the switch fails.
                    applyCloudSwitch(context, prefs, plc51);
                }
            } catch (Throwable th) {
            }
            try {
                JSONObject plc71 = sec.optJSONObject("71");
                if (plc71 != null) {
                    String key = "plc" + "71";
                    prefs.editor.putString(key, plc71.toString());
                    prefs.editor.commit();
                }
            } catch (Throwable th) {
            }
            savePlcs83To84(sec, prefs);
            savePlc104(sec, prefs);
            // Reached whenever PolicyPrefs was built, even if sec held none of the known keys. It
            // marks that policies were applied and records the time in s_p_p_t.
            prefs.editor.putBoolean("s_ph_pl", true);
            prefs.editor.putLong("s_p_p_t", System.currentTimeMillis());
            prefs.editor.commit();
        } catch (Throwable th2) {
        }
    }

    /**
     * Acts only on sub-object "5" of section "51". It writes some values to the policy store and
     * others to the PrefsStore singleton.
     */
    public static void applyCloudSwitch(Context context, PolicyPrefs prefs, JSONObject plc51) {
        try {
            JSONObject cloudSwitch = plc51.optJSONObject("5");
            if (cloudSwitch != null) {
                // A missing "1" counts as 0, i.e. switch off.
                int sw = cloudSwitch.optInt("1", 0);
                if (sw == 0) {
                    boolean enabled = prefs.prefs.getInt("cloud_sw", 0) == 1;
                    if (enabled) {
                        EngineImpl engine = EngineImpl.getInstance(context);
                        engine.unload();
                    }
                }
                prefs.editor.putInt("cloud_sw", sw);
                prefs.editor.commit();
                PrefsStore cloudPrefs = PrefsStore.getInstance(context);
                // When "16" is 1, the whole PrefsStore is wiped before the new values are written,
                // so only the keys set below remain in it.
                int clear = cloudSwitch.optInt("16", 0);
                if (clear == 1) {
                    cloudPrefs.editor.clear();
                    cloudPrefs.editor.commit();
                }
                // Absent keys fall back to defaults: load_lib_sw 0, ls_max_f_t 50, na_m_lm_en
                // true, na_m_lm 3.
                int loadLibSw = cloudSwitch.optInt("2", 0);
                cloudPrefs.editor.putInt("load_lib_sw", loadLibSw);
                cloudPrefs.editor.commit();
                int maxF = cloudSwitch.optInt("5", 50);
                cloudPrefs.editor.putInt("ls_max_f_t", maxF);
                cloudPrefs.editor.commit();
                boolean lmEn = cloudSwitch.optBoolean("6", true);
                cloudPrefs.editor.putBoolean("na_m_lm_en", lmEn);
                cloudPrefs.editor.commit();
                int lm = cloudSwitch.optInt("7", 3);
                cloudPrefs.editor.putInt("na_m_lm", lm);
                cloudPrefs.editor.commit();
                int wmDcs = cloudSwitch.optInt("9", 0);
                prefs.editor.putInt("wm_d_c_s", wmDcs);
                prefs.editor.commit();
                int wmInMaCco = cloudSwitch.optInt("15", 3);
                prefs.editor.putInt("wm_in_ma_cco", wmInMaCco);
                prefs.editor.commit();
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Records the pull time before anything else, so the timestamp advances even for an empty or
     * malformed config.
     */
    public static void applyReportConfig(Context context, String rawReportConfig) {
        try {
            KeyValuePrefs prefs = new KeyValuePrefs(context);
            long now = System.currentTimeMillis();
            prefs.editor.putLong("k_last_pull_pl_t", now);
            prefs.editor.commit();
            // Only the exact empty string returns early; a null argument reaches the JSONObject
            // constructor and its exception is swallowed.
            if ("".equals(rawReportConfig)) {
                return;
            }
            JSONObject config = new JSONObject(rawReportConfig);
            JSONObject gdidSetting = config.optJSONObject("2");
            if (gdidSetting != null) {
                // The "2" object is stored as Base64 using flag 1 (Base64.NO_PADDING), encoding
                // bytes from the platform default charset.
                String encoded = Base64.encodeToString(gdidSetting.toString().getBytes(), 1);
                prefs.editor.putString("k_ply_s_n", encoded);
                prefs.editor.commit();
                // Each flag below is tri-state. 1 stores true, 0 stores false, and any other
                // value, including a missing key (default -1), leaves the stored flag unchanged.
                // For example, "o":2 writes nothing.
                int remainGdid = gdidSetting.optInt("o", -1);
                if (remainGdid == 1) {
                    prefs.editor.putBoolean("k_is_rep_o_i", true);
                    prefs.editor.commit();
                } else if (remainGdid == 0) {
                    prefs.editor.putBoolean("k_is_rep_o_i", false);
                    prefs.editor.commit();
                }
                // Same rule for "a" controlling k_ig_u_a.
                int remainingUuID = gdidSetting.optInt("a", -1);
                if (remainingUuID == 1) {
                    prefs.editor.putBoolean("k_ig_u_a", true);
                    prefs.editor.commit();
                } else if (remainingUuID == 0) {
                    prefs.editor.putBoolean("k_ig_u_a", false);
                    prefs.editor.commit();
                }
                // Same rule for "t" controlling k_is_rp_lp.
                int remainingLp = gdidSetting.optInt("t", -1);
                if (remainingLp == 1) {
                    prefs.editor.putBoolean("k_is_rp_lp", true);
                    prefs.editor.commit();
                } else if (remainingLp == 0) {
                    prefs.editor.putBoolean("k_is_rp_lp", false);
                    prefs.editor.commit();
                }
                // Same rule for "n" controlling k_is_rp_dnp.
                int remainingDnp = gdidSetting.optInt("n", -1);
                if (remainingDnp == 1) {
                    prefs.editor.putBoolean("k_is_rp_dnp", true);
                    prefs.editor.commit();
                } else if (remainingDnp == 0) {
                    prefs.editor.putBoolean("k_is_rp_dnp", false);
                    prefs.editor.commit();
                }
                // Same rule for "h" controlling k_is_rep_lc_4_p.
                int remainingLc4p = gdidSetting.optInt("h", -1);
                if (remainingLc4p == 1) {
                    prefs.editor.putBoolean("k_is_rep_lc_4_p", true);
                    prefs.editor.commit();
                } else if (remainingLc4p == 0) {
                    prefs.editor.putBoolean("k_is_rep_lc_4_p", false);
                    prefs.editor.commit();
                }
                // Same rule for "f" controlling k_is_rep_ad.
                int remainAd = gdidSetting.optInt("f", -1);
                if (remainAd == 1) {
                    prefs.editor.putBoolean("k_is_rep_ad", true);
                    prefs.editor.commit();
                } else if (remainAd == 0) {
                    prefs.editor.putBoolean("k_is_rep_ad", false);
                    prefs.editor.commit();
                }
                // Same rule for "aa" controlling k_is_rp_rg_crc.
                int rpRgCrc = gdidSetting.optInt("aa", -1);
                if (rpRgCrc == 1) {
                    prefs.editor.putBoolean("k_is_rp_rg_crc", true);
                    prefs.editor.commit();
                } else if (rpRgCrc == 0) {
                    prefs.editor.putBoolean("k_is_rp_rg_crc", false);
                    prefs.editor.commit();
                }
            }
            // Sections "3" and "4" are read as strings; a non-string value is converted to its
            // text form by optString.
            String replugAl = config.optString("3", "");
            String replugFif = config.optString("4", "");
            // Empty or missing values are not written, so earlier stored strings survive a config
            // that omits them.
            if (!TextUtils.isEmpty(replugAl)) {
                prefs.editor.putString("k_rep_al", replugAl);
                prefs.editor.commit();
            }
            if (!TextUtils.isEmpty(replugFif)) {
                prefs.editor.putString("k_rep_f_if", replugFif);
                prefs.editor.commit();
            }
        } catch (Throwable th) {
            boolean success = StatusFlags.isIsResult;
            int errorCode = Defaults.DEFAULT_CODE;
        }
    }
}
