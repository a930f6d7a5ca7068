/*
 * A singleton front for telephony identifiers: IMEI, MEID and device id per SIM slot, plus a
 * device id that may come from an encrypted preference. Each live lookup first returns "" on API
 * 29 and above. Otherwise it lazily creates its provider and permission-checker PluginCalls and
 * passes them, with a feature id, to FeatureGate.getStringValue, whose result it returns. The
 * providers read the static appContext set by the constructor, so getInstance must run before any
 * getter.
 */
package com.baidu.haotian.device3;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import com.baidu.haotian.env.CipherBridge;
import com.baidu.haotian.env.FeatureGate;
import com.baidu.haotian.env.PermissionChecker;
import com.baidu.haotian.invoke.PluginCall;
import com.baidu.haotian.prefs2.PrefsHolder;
import com.baidu.haotian.prefs2.PrefsTimeCheck;

public class DeviceInfoManager {
    public static volatile DeviceInfoManager instance;
    /**
     * Overwritten by each constructor run. It is read by the telephony providers and checkers,
     * directly or through hasPhoneStatePermission.
     */
    public static Context appContext;

    public PluginCall<String> imeiProvider;
    public PluginCall<String> subscriberIdProvider;
    public PluginCall<Boolean> permissionChecker;
    public PluginCall<String> serialNumberProvider;
    public PluginCall<Boolean> phonePermissionChecker;
    public PluginCall<String> deviceIdProvider;
    public PluginCall<Boolean> readPhoneStatePermissionChecker;
    public PluginCall<String> serialProvider;
    public PluginCall<String> simSerialProvider;
    public PluginCall<Boolean> imeiPermissionChecker;
    public PluginCall<String> meidProvider;
    public PluginCall<Boolean> meidPermissionChecker;
    public PluginCall<String> slotDeviceIdProvider;
    public PluginCall<Boolean> slotPermissionChecker;

    public DeviceInfoManager(Context context) {
        appContext = context;
    }

    /**
     * Builds an instance only while none exists. Later calls return it and leave appContext
     * unchanged.
     */
    public static DeviceInfoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfoManager.class) {
                instance = new DeviceInfoManager(context);
            }
        }
        return instance;
    }

    /**
     * Uses feature id 29 with the slot as the key string; for example, slot 1 gives key "1". The
     * slot also travels boxed in the args array, and ImeiProvider casts it back, so it must be an
     * Integer.
     */
    public String getImei(int slotIndex) {
        // On API 29 and above, returns before building providers or calling FeatureGate.
        if (Build.VERSION.SDK_INT >= 29) return "";
        if (imeiProvider == null) imeiProvider = new ImeiProvider(this);
        if (imeiPermissionChecker == null) imeiPermissionChecker = new Api26PermissionChecker(this);
        return FeatureGate.getStringValue(appContext, 29,
                String.valueOf(slotIndex), false,
                imeiProvider, imeiPermissionChecker, new Object[]{slotIndex});
    }

    /**
     * If PrefsTimeCheck reports feature 27 as checked today, the answer comes only from preference
     * "p_s_i_t": it is Base64-decoded, decrypted with PrefsHolder.key and read as UTF-8. This
     * yields "" when the feature is unsupported, the entry is empty, or decoding or decryption
     * throws. Otherwise the method falls through to the live, permission-gated lookup and forwards
     * useCache.
     */
    public String getDeviceId(boolean useCache) {
        boolean checkedToday = PrefsTimeCheck.wasCheckedToday(appContext, 27);
        String deviceId = "";
        if (checkedToday) {
            Context context = appContext;
            if (PrefsTimeCheck.isSupported(27)) {
                PrefsHolder prefsHolder = PrefsHolder.getInstance(context);
                try {
                    // The stored value is Base64 encoded and encrypted
                    String stored = prefsHolder.prefs.getString("p_s_i_t", "");
                    if (!TextUtils.isEmpty(stored)) {
                        deviceId = new String(CipherBridge.decrypt(PrefsHolder.key, Base64.decode(stored, 10)),
                                "UTF-8");
                    }
                } catch (Throwable ignored) {
                }
            }
            // Returns here even when the result is empty, so a same-day check never reaches the
            // telephony read or its API-level cut-off.
            return deviceId;
        }
        if (Build.VERSION.SDK_INT >= 29) return "";
        if (deviceIdProvider == null) deviceIdProvider = new DeviceIdProvider(this);
        // The gate is this manager's own hasPhoneStatePermission, with no API-level floor.
        if (phonePermissionChecker == null) phonePermissionChecker = new PhonePermissionProvider(this);
        return FeatureGate.getStringValue(appContext, 27,
                null, useCache, deviceIdProvider, phonePermissionChecker, new Object[0]);
    }

    /**
     * Any throwable from the permission check counts as not granted.
     */
    public boolean hasPhoneStatePermission() {
        try {
            return PermissionChecker.hasPermissions(appContext, new String[]{"android.permission.READ_PHONE_STATE"});
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Follows the same flow as getImei, but under feature id 28 with an API-26 gated checker.
     * MeidProvider needs the Integer slot in args[0].
     */
    public String getMeid(int slotIndex) {
        if (Build.VERSION.SDK_INT >= 29) return "";
        if (meidProvider == null) meidProvider = new MeidProvider(this);
        if (meidPermissionChecker == null) meidPermissionChecker = new Api26PhoneStateChecker(this);
        return FeatureGate.getStringValue(appContext, 28,
                String.valueOf(slotIndex), false,
                meidProvider, meidPermissionChecker, new Object[]{slotIndex});
    }

    /**
     * Uses feature id 66, gated by READ_PHONE_STATE alone through SlotPermissionChecker, unlike
     * the API-26 checkers used for IMEI and MEID.
     */
    public String getSlotDeviceId(int slotIndex) {
        if (Build.VERSION.SDK_INT >= 29) return "";
        if (slotDeviceIdProvider == null) slotDeviceIdProvider = new SlotDeviceIdProvider(this);
        if (slotPermissionChecker == null) slotPermissionChecker = new SlotPermissionChecker(this);
        return FeatureGate.getStringValue(appContext, 66,
                String.valueOf(slotIndex), false,
                slotDeviceIdProvider, slotPermissionChecker, new Object[]{slotIndex});
    }
}
