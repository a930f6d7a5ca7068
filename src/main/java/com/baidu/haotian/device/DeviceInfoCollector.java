/*
 * Builds one flat JSON record of device, network, storage, battery, hardware and identifier
 * values, each stored under a short numeric key, by running a fixed sequence of add steps from
 * collect that all write into the same caller-supplied JSONObject. Most steps are gated by
 * ConfigStore switches that default to on, and nearly every step swallows its own Throwables, so a
 * failure usually just leaves that step's keys, or the keys after the failing line in that step,
 * absent. Several steps share one lazily created EmulatorAcquisition held in a field, and the wifi
 * step keeps ssid and bssid in fields across calls. Later steps can overwrite keys written
 * earlier, so the order in collect decides the final value of a shared key such as 05006.
 */
package com.baidu.haotian.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.wifi.WifiInfo;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.haotian.classpath.ClasspathInfo;
import com.baidu.haotian.config.DeviceIdUtil;
import com.baidu.haotian.config.HiddenApiUtil;
import com.baidu.haotian.config.IdUtils;
import com.baidu.haotian.config.PermissionUtil;
import com.baidu.haotian.device2.DeviceInfo;
import com.baidu.haotian.device2.TelephonyInfo;
import com.baidu.haotian.device2.WifiInfos;
import com.baidu.haotian.device3.DeviceInfoManager;
import com.baidu.haotian.device3.IdentifierProvider;
import com.baidu.haotian.device3.SettingsHelper;
import com.baidu.haotian.env.FeatureGate;
import com.baidu.haotian.gdid.GdidProvider;
import com.baidu.haotian.hardware.AppDtInfo;
import com.baidu.haotian.hardware.HardwareIds;
import com.baidu.haotian.hardware.SimInfo;
import com.baidu.haotian.scan.SimpleCollector;
import com.baidu.haotian.settings.AppConstants;
import com.baidu.haotian.util.CpuUtils;
import com.baidu.haotian.util.EglHelper;
import com.baidu.haotian.util.IdCache;
import com.baidu.haotian.util.JsInfo;
import com.baidu.haotian.x6.jni.EmulatorAcquisition;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Not thread-safe: the EmulatorAcquisition cache and the wifi fields are plain unsynchronized
 * fields written during collection.
 */
public class DeviceInfoCollector {
    public Context context;
    /**
     * Shared by the NFC, CPU, virtual and device steps; filled on first successful
     * getEmulatorAcquisition and reused afterwards.
     */
    public EmulatorAcquisition emulatorAcquisition = null;
    /**
     * Together with ssid, filled once from WifiInfo when both are empty and then reused by later
     * addWifiInfo calls on this instance, so a network change after the first read is not picked
     * up.
     */
    public String bssid;
    public String ssid;

    public DeviceInfoCollector(Context context) {
        this.context = context;
    }

    /**
     * Caches only a successful lookup; if getInstance throws, null is returned, nothing is cached
     * and the next call tries again, so callers must null-check the result.
     */
    public final EmulatorAcquisition getEmulatorAcquisition() {
        try {
            if (emulatorAcquisition == null) {
                emulatorAcquisition = EmulatorAcquisition.getInstance(context);
            }
            return emulatorAcquisition;
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Mutates and returns the same object it was given; null is returned only if a Throwable
     * escapes the individual steps, which each catch their own errors. Step order matters because
     * addDeviceInfo runs after addWifiInfo and rewrites 05006 with its own cleaned BSSID.
     */
    public JSONObject collect(JSONObject result) {
        try {
            System.currentTimeMillis();
            addShipInfo(result);
            System.currentTimeMillis();
            addNfcInfo(result);
            System.currentTimeMillis();
            // Gated by the "krti" switch; 03014 is 1 when external storage is removable and 0 when
            // it is not or when the query throws.
            if (ConfigStore.isSwitchOn(context, "krti", true)) {
                int externalStorageRemovable = 0;
                try {
                    externalStorageRemovable = Environment.isExternalStorageRemovable() ? 1 : 0;
                } catch (Throwable throwable) {
                }
                try {
                    IdUtils.putJsonSafe(result, "03014", externalStorageRemovable);
                } catch (Throwable throwable) {
                }
            }
            System.currentTimeMillis();
            addWifiInfo(result);
            System.currentTimeMillis();
            addBatteryInfo(result);
            System.currentTimeMillis();
            try {
                if (ConfigStore.isSwitchOn(context, "kssi", true)) {
                    Map<String, String> simInfo = SimInfo.collect(context);
                    // SIM entries are flattened into one "key#value;" string by putMapAsString
                    // rather than stored as a nested object.
                    putMapAsString(result, simInfo, "07001");
                }
            } catch (Throwable throwable) {
            }
            System.currentTimeMillis();
            addCpuInfo(result);
            System.currentTimeMillis();
            // May write 14001 as an array, or as "" when the reply holds an empty array; the check
            // below only fills 14001 when that step wrote nothing.
            addVirtualInfo(result);
            System.currentTimeMillis();
            addBootTimeInfo(result);
            System.currentTimeMillis();
            try {
                String appDt = AppDtInfo.read();
                IdUtils.putJsonSafe(result, "17001", appDt);
            } catch (Throwable throwable) {
            }
            System.currentTimeMillis();
            addDeviceInfo(result);
            System.currentTimeMillis();
            addKernelInfo(result);
            System.currentTimeMillis();
            // Ensures 14001 is present whenever "kvti" is on, e.g. when EmulatorAcquisition is
            // null or its reply lacks a 14001 array, by storing an empty array.
            if (ConfigStore.isSwitchOn(context, "kvti", true) && !result.has("14001")) {
                IdUtils.putJsonSafe(result, "14001", new JSONArray());
            }
            return result;
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Joins entries as "key#value;" in map iteration order and then drops the trailing ';', so
     * {a=1, b=2} becomes "a#1;b#2". Entries with an empty key or value are skipped; if all are
     * skipped the buffer is empty, substring(0, -1) throws, the catch absorbs it and fieldKey is
     * not written. A null or empty map also writes nothing.
     */
    public final void putMapAsString(JSONObject result, Map<String, String> map, String fieldKey) {
        Map.Entry<String, String> entry;
        try {
            if (map != null) {
                if (map.size() > 0) {
                    StringBuffer buffer = new StringBuffer();
                    Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
                    while (iter.hasNext()) {
                        entry = iter.next();
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if (!TextUtils.isEmpty(key)) {
                            if (!TextUtils.isEmpty(value)) {
                                buffer.append(key);
                                buffer.append("#");
                                buffer.append(value);
                                buffer.append(";");
                            }
                        }
                    }
                    result.put(fieldKey, buffer.substring(0, buffer.length() - 1));
                }
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * True only for the exact strings "-1000" and "-1001"; null and every other value give false,
     * since equals is called on the literal.
     */
    public final boolean isErrorValue(String value) {
        boolean isError = false;
        try {
            if (!"-1000".equals(value)) {
                if ("-1001".equals(value)) {
                    isError = true;
                }
            } else {
                isError = true;
            }
        } catch (Throwable throwable) {
        }
        return isError;
    }

    /**
     * Two independent parts: the SimpleCollector result under 19006, gated by entry "7" of the
     * "kftcon" config, and the classpath JSON under 19007, which is always attempted even when the
     * first part fails.
     */
    public final void addKernelInfo(JSONObject result) {
        try {
            int collectSimpleEnabled = 1;
            try {
                JSONObject config = ConfigStore.getConfig(context, "kftcon");
                // A missing key keeps the default of 1, and a failing config read, e.g. a null
                // config, also leaves it at 1, so collection is skipped only when "7" is
                // explicitly set to something other than 1.
                if (config.has("7")) {
                    collectSimpleEnabled = config.optInt("7", 1);
                }
            } catch (Throwable throwable) {
            }
            if (collectSimpleEnabled == 1) {
                try {
                    // On Android P and newer the hidden-API exemption is requested before
                    // SimpleCollector runs, and only when HiddenApiUtil reports that it is not yet
                    // in place.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !HiddenApiUtil.isExempted()) {
                        HiddenApiUtil.exempt(context);
                    }
                } catch (Throwable throwable) {
                }
                // The stored "ro_of_tr_kal" preference, empty when unset, is handed to
                // SimpleCollector; its result is stored as a JSON string, not as a nested object.
                String roOfTrKal = new AppConstants(context).prefs.getString("ro_of_tr_kal", "");
                JSONObject simpleInfo = SimpleCollector.collect(context, roOfTrKal);
                IdUtils.putJsonSafe(result, "19006", simpleInfo.toString());
            }
        } catch (Throwable throwable) {
        }
        try {
            String classpathJson = ClasspathInfo.collectClasspathJson(context);
            IdUtils.putJsonSafe(result, "19007", classpathJson);
        } catch (Throwable throwable1) {
        }
    }

    /**
     * All five identifier reads share one try block, so a throw at any read stops every later key;
     * e.g. if getSubscriberId throws, 01008 through 01021 are not written.
     */
    public final void addShipInfo(JSONObject result) {
        if (ConfigStore.isSwitchOn(context, "kship", true)) {
            try {
                String deviceId = DeviceInfoManager.getInstance(context).getDeviceId(true);
                IdUtils.putJsonSafe(result, "01003", deviceId);

                String subscriberId = TelephonyInfo.getSubscriberId(context, true);
                IdUtils.putJsonSafe(result, "01008", subscriberId);

                String simSerial = TelephonyInfo.getSimSerial(context, true);
                IdUtils.putJsonSafe(result, "01009", simSerial);

                IdUtils.putJsonSafe(result, "01019", String.valueOf(HardwareIds.getState(context)));

                // getIdPair must return at least two elements; a shorter array throws here and
                // leaves 01020 and 01021 unwritten.
                String[] imeis = HardwareIds.getIdPair(context);
                IdUtils.putJsonSafe(result, "01020", imeis[0]);
                IdUtils.putJsonSafe(result, "01021", imeis[1]);
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * Two independent blocks: values parsed from an EmulatorAcquisition reply, then an NFC adapter
     * flag plus one more EmulatorAcquisition value. A failure in the first does not stop the
     * second.
     */
    public final void addNfcInfo(JSONObject result) {
        if (ConfigStore.isSwitchOn(context, "kshinp", true)) {
            emulatorAcquisition = getEmulatorAcquisition();
            try {
                if (emulatorAcquisition != null) {
                    System.currentTimeMillis();
                    // The reply must be a JSON object; any parse failure drops the whole block
                    // through the catch, so no key from it is written.
                    String reply = emulatorAcquisition.queryValue(0x510000, "", 0).trim();
                    System.currentTimeMillis();
                    if (reply != null) {
                        JSONObject jsonObject = new JSONObject(reply);
                        Iterator<String> iter = jsonObject.keys();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            // The AuthStateManager singleton is created lazily here without
                            // locking; its allowedKeys set decides which reply keys reach the
                            // result.
                            if (AuthStateManager.instance == null) {
                                AuthStateManager.instance = new AuthStateManager();
                            }
                            // only keys from the allowed set are copied into the result
                            boolean allowed;
                            try {
                                allowed = AuthStateManager.instance.allowedKeys.contains(key);
                            } catch (Throwable throwable) {
                                allowed = false;
                            }
                            if (allowed) {
                                // Values of any JSON type are stored as strings, e.g. a number 3
                                // becomes "3" and a nested object becomes its JSON text.
                                IdUtils.putJsonSafe(result, key, String.valueOf(jsonObject.opt(key)));
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {
            }
            try {
                // 02037 is 1 only when the NFC service returns a non-null default adapter; a
                // missing service, a null adapter or any exception gives 0.
                boolean hasNfc = true;
                try {
                    NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
                    NfcAdapter adapter = manager.getDefaultAdapter();
                    if (adapter == null) {
                        hasNfc = false;
                    }
                } catch (Throwable throwable) {
                    hasNfc = false;
                }
                IdUtils.putJsonSafe(result, "02037", hasNfc ? 1 : 0);
                // 02059 is written only when an EmulatorAcquisition instance exists; otherwise the
                // key is absent.
                if (emulatorAcquisition != null) {
                    System.currentTimeMillis();
                    String value = emulatorAcquisition.queryValue(0x510006, "", 0).trim();
                    System.currentTimeMillis();
                    IdUtils.putJsonSafe(result, "02059", value);
                }
            } catch (Throwable throwable) {
            }
        }
    }

    public final void addWifiInfo(JSONObject result) {
        try {
            // 05006 is written before the permission check, so it is present even when
            // ACCESS_WIFI_STATE is not granted; 05002 and 05003 need that permission.
            if (ConfigStore.isSwitchOn(context, "kwfi", true)) {
                String currentBssid = WifiInfos.getBssid(context);
                IdUtils.putJsonSafe(result, "05006", currentBssid);
                String[] permissions = new String[]{"android.permission.ACCESS_WIFI_STATE"};
                boolean granted = PermissionUtil.hasPermissions(context, permissions);
                if (granted) {
                    try {
                        if (TextUtils.isEmpty(ssid) && TextUtils.isEmpty(bssid)) {
                            WifiInfo wifiInfo = WifiInfos.getWifiInfo(context, false);
                            if (wifiInfo != null) {
                                ssid = wifiInfo.getSSID();
                                bssid = wifiInfo.getBSSID();
                            }
                        }
                        // Empty or null values are stored as "" so both keys are always present
                        // once the permission check passes.
                        String wifiName = TextUtils.isEmpty(ssid) ? "" : ssid;
                        IdUtils.putJsonSafe(result, "05002", wifiName);

                        String wifiMac = TextUtils.isEmpty(bssid) ? "" : bssid;
                        IdUtils.putJsonSafe(result, "05003", wifiMac);

                    } catch (Throwable throwable) {
                    }
                }
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * registerReceiver with a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent
     * without registering anything. An empty technology string becomes "unknown", while any
     * exception, such as a null intent, stores null under 06005.
     */
    public final void addBatteryInfo(JSONObject result) {
        try {
            if (ConfigStore.isSwitchOn(context, "kbti", true)) {
                String technology;
                try {
                    IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    Intent batteryStatus = context.registerReceiver(null, filter);
                    technology = batteryStatus.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                    if (TextUtils.isEmpty(technology)) {
                        technology = "unknown";
                    }
                } catch (Throwable throwable) {
                    technology = null;
                }
                IdUtils.putJsonSafe(result, "06005", technology);
            }
        } catch (Throwable throwable2) {
        }
    }

    /**
     * Same reply handling as the first block of addNfcInfo with a different query code: the reply
     * is parsed as a JSON object and only keys in AuthStateManager's allowed set are copied, with
     * values stringified.
     */
    public final void addCpuInfo(JSONObject result) {
        try {
            if (ConfigStore.isSwitchOn(context, "kcpui", true)) {
                emulatorAcquisition = getEmulatorAcquisition();
                try {
                    if (emulatorAcquisition != null) {
                        System.currentTimeMillis();
                        String reply = emulatorAcquisition.queryValue(0x510002, "", 0).trim();
                        System.currentTimeMillis();
                        if (reply != null) {
                            JSONObject jsonObject = new JSONObject(reply);
                            Iterator<String> iter = jsonObject.keys();
                            while (iter.hasNext()) {
                                String key = iter.next();
                                if (AuthStateManager.instance == null) {
                                    AuthStateManager.instance = new AuthStateManager();
                                }
                                boolean allowed;
                                try {
                                    allowed = AuthStateManager.instance.allowedKeys.contains(key);
                                } catch (Throwable throwable) {
                                    allowed = false;
                                }
                                if (allowed) {
                                    IdUtils.putJsonSafe(result, key, String.valueOf(jsonObject.opt(key)));
                                }
                            }
                        }
                    }
                } catch (Throwable throwable) {
                }
            }
        } catch (Throwable throwable2) {
        }
    }

    /**
     * getEmulatorAcquisition runs before the "kvti" switch is checked, so the instance may be
     * created even when the switch is off; nothing is written when the instance is null.
     */
    public final void addVirtualInfo(JSONObject result) {
        if ((emulatorAcquisition = getEmulatorAcquisition()) != null
                && ConfigStore.isSwitchOn(context, "kvti", true)) {
            try {
                String storedId = IdUtils.readStoredId();
                // The stored id returned by IdUtils.readStoredId is passed as the query argument,
                // with 1 as the last argument instead of the 0 used by the other queries.
                String value = emulatorAcquisition.queryValue(0x510005, storedId, 1).trim();
                // stays an empty string unless a non-empty array is returned
                Object entries = "";
                if (value != null) {
                    JSONObject jsonObject = new JSONObject(value.trim());
                    // getJSONArray throws when the reply has no "14001" array, leaving 14001
                    // unwritten here so collect falls back to an empty array.
                    JSONArray array = jsonObject.getJSONArray("14001");
                    if (array != null && array.length() > 0) {
                        JSONArray items = new JSONArray();
                        entries = items;
                        // Every element is stringified, e.g. [7, "x"] becomes ["7", "x"]; an empty
                        // array leaves entries as "".
                        for (int index = 0; index < array.length(); index++) {
                            Object item = array.get(index);
                            items.put(String.valueOf(item));
                        }
                    }
                }
                IdUtils.putJsonSafe(result, "14001", entries);
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * Both keys are gated by "kstafac", and each has its own try so one failing does not block the
     * other.
     */
    public final void addBootTimeInfo(JSONObject result) {
        try {
            if (ConfigStore.isSwitchOn(context, "kstafac", true)) {
                try {
                    String[] deviceIdParts = TelephonyInfo.getDeviceIdParts(context, true);
                    // getDeviceIdParts must return at least five elements; a shorter array throws
                    // and 16002 is skipped. Empty values and the -1000/-1001 markers are stored as
                    // "".
                    String value = deviceIdParts[4];
                    if (TextUtils.isEmpty(value) || isErrorValue(value)) {
                        value = "";
                    }
                    IdUtils.putJsonSafe(result, "16002", value);
                } catch (Throwable ignored) {
                }
                try {
                    // Boot time is wall-clock now minus time since boot, e.g. now 10,000,000 ms
                    // and elapsed 3,000,000 ms give "7000000". It shifts whenever the wall clock
                    // is changed.
                    long now = System.currentTimeMillis();
                    long elapsed = SystemClock.elapsedRealtime();
                    long bootTime = now - elapsed;
                    String bootTimeStr = String.valueOf(bootTime);
                    IdUtils.putJsonSafe(result, "16013", bootTimeStr);
                } catch (Throwable throwable) {
                }
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * One outer try covers the whole method, so an exception from any step that has no try of its
     * own stops every key after it; only the storage, timeout, CPU count, EGL, orientation, volume
     * and brightness reads have their own fallbacks.
     */
    public final void addDeviceInfo(JSONObject result) {
        try {
            if (!ConfigStore.isSubSwitchOn(context, "kvti", "2", true)) {
                return;
            }
            System.currentTimeMillis();
            EmulatorAcquisition acquisition = getEmulatorAcquisition();
            emulatorAcquisition = acquisition;
            // 15006 is 1 only when an EmulatorAcquisition instance exists and reports enabled; a
            // null instance gives 0.
            int enabled = acquisition != null ? (acquisition.isEnabled() ? 1 : 0) : 0;
            IdUtils.putJsonSafe(result, "15006", enabled);

            int batteryLevel = com.baidu.haotian.device.DeviceInfo.getBatteryLevel(context);
            String batteryStr = String.valueOf(batteryLevel);
            IdUtils.putJsonSafe(result, "06011", batteryStr);

            String resolution = com.baidu.haotian.device.DeviceInfo.getScreenResolution(context);
            IdUtils.putJsonSafe(result, "12001", resolution);

            System.currentTimeMillis();
            String systemId = IdUtils.getSystemId(context);
            // An empty system id and the -1000/-1001 markers are both stored as "", so 02055 is
            // always written once this point is reached.
            if (!TextUtils.isEmpty(systemId)) {
                if (!isErrorValue(systemId)) {
                    IdUtils.putJsonSafe(result, "02055", systemId);
                } else {
                    IdUtils.putJsonSafe(result, "02055", "");
                }
            } else {
                IdUtils.putJsonSafe(result, "02055", "");
            }
            SettingsHelper helper = SettingsHelper.getInstance(context);
            // The helper's IdentifierProvider is created on first use and kept on the helper for
            // later calls.
            if (helper.identifierProvider == null) {
                helper.identifierProvider = new IdentifierProvider(helper);
            }
            String identifier = FeatureGate.getCachedString(SettingsHelper.appContext, 41, null, false, helper.identifierProvider);
            if (identifier == null) {
                identifier = "";
            }
            // A null identifier has already become "", so an empty string or a marker value stores
            // "" and anything else is stored as returned.
            if (!TextUtils.isEmpty(identifier) && !isErrorValue(identifier)) {
                IdUtils.putJsonSafe(result, "15018", identifier);
            } else {
                IdUtils.putJsonSafe(result, "15018", "");
            }

            String js = JsInfo.get(context);
            IdUtils.putJsonSafe(result, "15027", js);

            String cachedId = IdCache.getCachedId(context);
            IdUtils.putJsonSafe(result, "15003", cachedId);

            String androidId = DeviceInfo.getAndroidId(context);
            if (!TextUtils.isEmpty(androidId) && !isErrorValue(androidId)) {
                IdUtils.putJsonSafe(result, "02018", androidId);
            } else {
                IdUtils.putJsonSafe(result, "02018", "");
            }
            String releaseVersion = Build.VERSION.RELEASE;
            IdUtils.putJsonSafe(result, "02015", releaseVersion);

            int sdkInt = Build.VERSION.SDK_INT;
            String sdkIntStr = String.valueOf(sdkInt);
            IdUtils.putJsonSafe(result, "02016", sdkIntStr);

            String manufacturer = Build.MANUFACTURER;
            IdUtils.putJsonSafe(result, "02002", manufacturer);

            String model = Build.MODEL;
            IdUtils.putJsonSafe(result, "02003", model);

            String brand = Build.BRAND;
            IdUtils.putJsonSafe(result, "02004", brand);

            String board = Build.BOARD;
            IdUtils.putJsonSafe(result, "02005", board);

            String device = Build.DEVICE;
            IdUtils.putJsonSafe(result, "02006", device);

            String hardware = Build.HARDWARE;
            IdUtils.putJsonSafe(result, "02007", hardware);

            String product = Build.PRODUCT;
            IdUtils.putJsonSafe(result, "02008", product);

            // This local shadows the bssid field and overwrites the 05006 value addWifiInfo wrote
            // earlier, here with markers and empty values turned into "".
            String bssid = WifiInfos.getBssid(context);
            if (TextUtils.isEmpty(bssid) || isErrorValue(bssid)) {
                bssid = "";
            }
            IdUtils.putJsonSafe(result, "05006", bssid);

            System.currentTimeMillis();

            // A null storage list is stored as an empty array, so 04002 is always an array.
            JSONArray storageInfos = IdUtils.collectStorageInfos(context);
            if (storageInfos == null) {
                storageInfos = new JSONArray();
                IdUtils.putJsonSafe(result, "04002", storageInfos);
            } else {
                IdUtils.putJsonSafe(result, "04002", storageInfos);
            }
            // Sizes stay -1 when external storage is not "mounted" or a StatFs call throws. Both
            // factors are widened to long before multiplying so large volumes do not overflow int,
            // e.g. 4096 × 15,000,000 blocks = 61,440,000,000 bytes.
            long sdcardSize = -1;
            try {
                if ("mounted".equals(Environment.getExternalStorageState())) {
                    File externalStorageDirectory = Environment.getExternalStorageDirectory();
                    String path = externalStorageDirectory.getPath();
                    StatFs statFs = new StatFs(path);
                    int blockSize = statFs.getBlockSize();
                    sdcardSize = (long) blockSize * (long) statFs.getBlockCount();
                }
            } catch (Throwable throwable) {
            }

            IdUtils.putJsonSafe(result, "15023", Long.valueOf(sdcardSize));

            // Total bytes of the data partition, computed the same way and stored as -1 on
            // failure.
            long dataSize = -1;
            try {
                File dataDirectory = Environment.getDataDirectory();
                String path = dataDirectory.getPath();
                StatFs statFs = new StatFs(path);
                int blockSize = statFs.getBlockSize();
                dataSize = (long) blockSize * (long) statFs.getBlockCount();
            } catch (Throwable throwable) {
            }

            IdUtils.putJsonSafe(result, "15021", Long.valueOf(dataSize));

            // Available rather than total blocks, so this is free space on external storage, again
            // -1 when unmounted or on failure.
            long sdcardAvailable = -1;
            try {
                if ("mounted".equals(Environment.getExternalStorageState())) {
                    File externalStorageDirectory = Environment.getExternalStorageDirectory();
                    String path = externalStorageDirectory.getPath();
                    StatFs statFs = new StatFs(path);
                    int blockSize = statFs.getBlockSize();
                    sdcardAvailable = (long) statFs.getAvailableBlocks() * (long) blockSize;
                }
            } catch (Throwable throwable) {
            }
            IdUtils.putJsonSafe(result, "15020", Long.valueOf(sdcardAvailable));

            // Free bytes of the data partition, -1 if StatFs throws.
            long dataAvailable = -1;
            try {
                File dataDirectory = Environment.getDataDirectory();
                String path = dataDirectory.getPath();
                StatFs statFs = new StatFs(path);
                int blockSize = statFs.getBlockSize();
                dataAvailable = (long) statFs.getAvailableBlocks() * (long) blockSize;
            } catch (Throwable throwable) {
            }
            IdUtils.putJsonSafe(result, "15022", Long.valueOf(dataAvailable));


            System.currentTimeMillis();
            String deviceIdA = DeviceIdUtil.getPrimaryId(context);
            String deviceIdB = DeviceIdUtil.getSecondaryId(context);
            IdUtils.putJsonSafe(result, "15029", deviceIdA);
            IdUtils.putJsonSafe(result, "15030", deviceIdB);

            JSONArray dnsServers = DeviceInfo.getDnsServers(context);
            // A null DNS server list is stored as "" rather than an array.
            if (dnsServers == null) {
                IdUtils.putJsonSafe(result, "988", "");
            } else {
                IdUtils.putJsonSafe(result, "988", dnsServers);
            }
            System.currentTimeMillis();

            // Double-checked locking on the class makes sure only one GdidProvider is created even
            // if several threads reach this point together.
            if (GdidProvider.instance == null) {
                synchronized (GdidProvider.class) {
                    if (GdidProvider.instance == null) {
                        GdidProvider.instance = new GdidProvider(context);
                    }
                }
            }
            String gdid = GdidProvider.instance.getGdid();
            IdUtils.putJsonSafe(result, "15048", gdid);

            System.currentTimeMillis();

            // "1" when CpuUtils reports a 64-bit CPU, otherwise "0".
            String cpu64Flag = "0";
            if (CpuUtils.is64Bit(context)) {
                cpu64Flag = "1";
            }
            IdUtils.putJsonSafe(result, "P", cpu64Flag);

            int screenOffTimeout = -1;
            try {
                // The setting is in milliseconds and integer division truncates to seconds, e.g.
                // 30000 gives 30 and 15500 gives 15; a failing read leaves -1.
                int settingInt = DeviceInfo.getSettingInt(context, Settings.System.SCREEN_OFF_TIMEOUT);
                screenOffTimeout = settingInt / 1000;
            } catch (Throwable throwable) {
            }
            IdUtils.putJsonSafe(result, "15049", Integer.valueOf(screenOffTimeout));

            // Key order is not sequential: ringtone goes to 15050, notification to 15052 and alarm
            // to 15051.
            String ringtonePathHash = IdUtils.getRingtonePathHash(context, RingtoneManager.TYPE_RINGTONE);
            IdUtils.putJsonSafe(result, "15050", ringtonePathHash);
            String notificationPathHash = IdUtils.getRingtonePathHash(context, RingtoneManager.TYPE_NOTIFICATION);
            IdUtils.putJsonSafe(result, "15052", notificationPathHash);
            String alarmPathHash = IdUtils.getRingtonePathHash(context, RingtoneManager.TYPE_ALARM);
            IdUtils.putJsonSafe(result, "15051", alarmPathHash);

            String wallpaperHash = IdUtils.getWallpaperHash(context);
            IdUtils.putJsonSafe(result, "03027", wallpaperHash);

            // Stored as a string, with "0" if availableProcessors throws.
            int cpuCores = 0;
            try {
                Runtime runtime = Runtime.getRuntime();
                cpuCores = runtime.availableProcessors();
            } catch (Throwable throwable) {
            }
            IdUtils.putJsonSafe(result, "11005", String.valueOf(cpuCores));

            String abiList = CpuUtils.getAbiList();
            // Prefixes "64 " when the list contains "64" anywhere and "32 " otherwise, e.g.
            // "arm64-v8a,armeabi-v7a" becomes "64 arm64-v8a,armeabi-v7a"; an empty or null list is
            // stored unchanged.
            if (!TextUtils.isEmpty(abiList)) {
                if (!abiList.contains("64")) {
                    abiList = "32 " + abiList;
                } else {
                    abiList = "64 " + abiList;
                }
            }
            IdUtils.putJsonSafe(result, "11003", abiList);

            String totalMemory = com.baidu.haotian.device.DeviceInfo.getTotalMemory(context);
            IdUtils.putJsonSafe(result, "02010", totalMemory);

            String availMemory = com.baidu.haotian.device.DeviceInfo.getAvailMemory(context);
            IdUtils.putJsonSafe(result, "02012", availMemory);

            String timeZone = com.baidu.haotian.device.DeviceInfo.getTimeZone();
            IdUtils.putJsonSafe(result, "03003", timeZone);

            System.currentTimeMillis();

            EglHelper eglHelper = null;
            try {
                // A 10×10 pbuffer context is created only so the GL vendor and renderer strings
                // can be read; any EGL failure skips both 20081 and 20082.
                eglHelper = new EglHelper();
                eglHelper.initPbuffer(10, 10);
                String renderer = eglHelper.gl.glGetString(GL10.GL_RENDERER);
                IdUtils.putJsonSafe(result, "20081", eglHelper.gl.glGetString(GL10.GL_VENDOR));
                IdUtils.putJsonSafe(result, "20082", renderer);
                eglHelper.release();
            } catch (Throwable throwable) {
            }

            System.currentTimeMillis();
            // Only ORIENTATION_LANDSCAPE gives "0"; portrait, undefined or a failed read all give
            // "1".
            boolean portrait = true;
            try {
                Resources resources = context.getResources();
                Configuration configuration = resources.getConfiguration();
                int orientation = configuration.orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    portrait = false;
                }
            } catch (Throwable throwable) {
            }
            // "0" for landscape, "1" otherwise
            IdUtils.putJsonSafe(result, "12007", String.valueOf(portrait ? 1 : 0));

            // Both pair members must be non-null for the charging flag; a null first value throws
            // and ends the method through the outer catch.
            Pair<Boolean, Integer> chargingState = com.baidu.haotian.device.DeviceInfo.getChargingState(context);
            int isCharging = chargingState.first.booleanValue() ? 1 : 0;
            String isChargingStr = String.valueOf(isCharging);
            IdUtils.putJsonSafe(result, "06012", isChargingStr);
            String chargingSpeed = String.valueOf(chargingState.second);
            IdUtils.putJsonSafe(result, "19000", chargingSpeed);

            // getThermalTemperatures must return at least three elements; they go to 15043, 15055
            // and 15056 in that order.
            String[] cpuTemperature = HardwareIds.getThermalTemperatures(context);
            String cpuTemperature0 = cpuTemperature[0];
            String cpuTemperature1 = cpuTemperature[1];
            String cpuTemperature2 = cpuTemperature[2];
            IdUtils.putJsonSafe(result, "15043", cpuTemperature0);
            IdUtils.putJsonSafe(result, "15055", cpuTemperature1);
            IdUtils.putJsonSafe(result, "15056", cpuTemperature2);

            // 05005 is always written as an empty string.
            IdUtils.putJsonSafe(result, "05005", "");

            // Ring stream volume, or -1 when the audio service is missing or the read throws.
            int ringVolume = -1;
            try {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            } catch (Throwable throwable) {
            }
            IdUtils.putJsonSafe(result, "03005", Integer.valueOf(ringVolume));

            try {
                // The brightness read has its own fallback, so 12006 is always written once this
                // point is reached: the setting value, or -1 when reading it throws.
                int screenBrightness = DeviceInfo.getSettingInt(context, Settings.System.SCREEN_BRIGHTNESS);
                IdUtils.putJsonSafe(result, "12006", Integer.valueOf(screenBrightness));
            } catch (Throwable throwable) {
                IdUtils.putJsonSafe(result, "12006", Integer.valueOf(-1));
            }
        } catch (Throwable throwable) {
        }
    }

}
