/*
 * Static accessors that each read one device or system value. Every method first calls
 * SettingsHelper.getInstance with the caller's context and then reads the static
 * SettingsHelper.appContext instead of the passed context. Direct reads are gated by
 * FeatureGate.isFeatureEnabled with a numeric id. Cached reads hand FeatureGate a provider object
 * that is created lazily and stored in a field of the SettingsHelper instance, so later calls
 * reuse it while that field stays set. Failures are mostly swallowed, so callers get null, -1 or
 * an empty string rather than an exception.
 */
package com.baidu.haotian.device2;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.baidu.haotian.config.BuildFlags;
import com.baidu.haotian.device3.AndroidIdProvider;
import com.baidu.haotian.device3.DeviceModelProvider;
import com.baidu.haotian.device3.SettingLookupProvider;
import com.baidu.haotian.device3.SettingsHelper;
import com.baidu.haotian.device3.TrueValueProvider;
import com.baidu.haotian.env.CipherBridge;
import com.baidu.haotian.env.DnsResolver;
import com.baidu.haotian.env.FeatureGate;
import com.baidu.haotian.prefs2.PrefsHolder;
import com.baidu.haotian.prefs2.PrefsTimeCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DeviceInfo {
    public static File getStorageFile(Context context, String path) {
        File file = null;
        // The helper instance is fetched before SettingsHelper.appContext is read on the gate
        // check below.
        SettingsHelper.getInstance(context);
        try {
            if (FeatureGate.isFeatureEnabled(SettingsHelper.appContext, 44)) {
                // Only the File object is built, and nothing here checks that the path exists;
                // null is returned when gate 44 is off or the check throws.
                file = new File(path);
            }
        } catch (Throwable th) {
        }
        return file;
    }

    public static String getDeviceModel(Context context) {
        String model = null;
        SettingsHelper helper = SettingsHelper.getInstance(context);
        // A build flag chooses between the platform Build.MODEL, which consults no gate, and a
        // lookup through DeviceModelProvider under gate id 68.
        if (BuildFlags.useBuildModel) {
            model = Build.MODEL;
        } else {
            // The provider is created lazily and kept on the shared helper, so later calls reuse
            // the same instance.
            if (helper.kernelProvider == null) {
                helper.kernelProvider = new DeviceModelProvider(helper);
            }
            model = FeatureGate.getCachedString(SettingsHelper.appContext, 68, null, false, helper.kernelProvider);
        }
        return model;
    }

    public static int getSettingInt(Context context, String name) {
        int value = -1;
        SettingsHelper.getInstance(context);
        if (FeatureGate.isFeatureEnabled(SettingsHelper.appContext, 42)) {
            try {
                // A missing name throws SettingNotFoundException, which leaves the -1 default; -1
                // is also returned when gate 42 is off, so callers cannot tell either case from a
                // stored value of -1.
                value = Settings.System.getInt(SettingsHelper.appContext.getContentResolver(), name);
            } catch (Settings.SettingNotFoundException ex) {
            }
        }
        return value;
    }

    public static String getAndroidId(Context context) {
        String androidId = null;
        SettingsHelper helper = SettingsHelper.getInstance(context);
        // There are two paths. When PrefsTimeCheck.wasCheckedToday is true for id 40, the value
        // comes from shared preferences. Otherwise FeatureGate fetches it through
        // AndroidIdProvider, with a TrueValueProvider as the second provider.
        if (PrefsTimeCheck.wasCheckedToday(SettingsHelper.appContext, 40)) {
            Context appRef = SettingsHelper.appContext;
            if (PrefsTimeCheck.isSupported(40)) {
                PrefsHolder holder = PrefsHolder.getInstance(appRef);
                try {
                    // the stored value is encrypted and Base64-encoded
                    String stored = holder.prefs.getString("p_s_a_i_t", "");
                    // An empty stored string skips decryption and yields an empty string; any
                    // decoding or decryption failure also yields an empty string.
                    if (!TextUtils.isEmpty(stored)) {
                        // Decoding uses the URL-safe alphabet with no line wrapping, followed by
                        // CipherBridge.decrypt with the shared PrefsHolder.key, and the plaintext
                        // bytes are read as UTF-8.
                        androidId = new String(CipherBridge.decrypt(PrefsHolder.key,
                                Base64.decode(stored, Base64.URL_SAFE | Base64.NO_WRAP)), "UTF-8");
                    } else {
                        androidId = "";
                    }
                } catch (Throwable th) {
                    androidId = "";
                }
            } else {
                androidId = "";
            }
        } else {
            if (helper.androidIdProvider == null) {
                helper.androidIdProvider = new AndroidIdProvider(helper);
            }
            if (helper.debugFlag == null) {
                helper.debugFlag = new TrueValueProvider(helper);
            }
            androidId = FeatureGate.getStringValue(SettingsHelper.appContext, 40, null, true, helper.androidIdProvider, helper.debugFlag, new Object[0]);
        }
        // A null from any branch is mapped to an empty string, so this method never returns null.
        if (androidId == null) {
            return "";
        }
        return androidId;
    }

    public static String getPropertyValue(Context context, String key) {
        String value = null;
        SettingsHelper helper = SettingsHelper.getInstance(context);
        if (helper.brandProvider == null) {
            helper.brandProvider = new SettingLookupProvider(helper);
        }
        // The key, prefixed with "1&&", is passed as the lookup argument for gate 42 together with
        // SettingLookupProvider; the result is returned as is and may be null.
        value = FeatureGate.getCachedString(SettingsHelper.appContext, 42, "1&&" + key, false, helper.brandProvider);
        return value;
    }

    public static JSONArray getDnsServers(Context context) {
        SettingsHelper.getInstance(context);
        // Null is returned both when gate 56 is off and when no source yields a server.
        if (!FeatureGate.isFeatureEnabled(SettingsHelper.appContext, 56)) {
            return null;
        }
        Context appRef = SettingsHelper.appContext;
        List dnsList = null;
        try {
            Pair dnsPair = DnsResolver.getDnsPair(appRef);
            // Wi-Fi DNS servers are queried only when both entries of the pair are empty.
            if (TextUtils.isEmpty((CharSequence) dnsPair.first)) {
                if (TextUtils.isEmpty((CharSequence) dnsPair.second)) {
                    dnsList = DnsResolver.getWifiDnsServers(appRef);
                }
            }
            // When the Wi-Fi list is missing or empty, a new list is built from the non-empty,
            // distinct pair entries. Example: ("x", "x") gives ["x"], and ("", "y") gives ["y"].
            if (!(dnsList != null && dnsList.size() > 0)) {
                dnsList = new ArrayList();
                try {
                    if (!TextUtils.isEmpty((CharSequence) dnsPair.first) && !dnsList.contains(dnsPair.first)) {
                        dnsList.add(dnsPair.first);
                    }
                    if (!TextUtils.isEmpty((CharSequence) dnsPair.second) && !dnsList.contains(dnsPair.second)) {
                        dnsList.add(dnsPair.second);
                    }
                } catch (Throwable e2) {
                }
            }
            // fall back through the other sources while nothing was found
            if (dnsList == null || dnsList.size() <= 0) {
                // Fallbacks run in a fixed order: system DNS, then a process-based lookup, then
                // network DNS. Each later source is tried only when the earlier one returned null
                // or an empty list.
                dnsList = DnsResolver.getSystemDnsServers();
                if (dnsList == null || dnsList.size() <= 0) {
                    dnsList = DnsResolver.getDnsFromProcess();
                    if (dnsList == null || dnsList.size() <= 0) {
                        dnsList = DnsResolver.getNetworkDnsServers(appRef);
                    }
                }
            }
        } catch (Throwable th) {
        }
        // An exception keeps whatever list had been reached so far; a null or empty list becomes
        // null rather than an empty JSONArray.
        return (dnsList == null || dnsList.size() == 0) ? null : new JSONArray(dnsList);
    }
}
