/*
 * Telephony identifiers read through FeatureGate with providers that are created lazily and stored
 * on the shared DeviceInfoManager, so repeated calls reuse them. On API 29 (Q) and above, each
 * method returns empty strings without querying anything. Below that, the useCache argument is
 * forwarded to FeatureGate. The subscriber id (gate 31) and the SIM serial (gate 32) each pair a
 * value provider with a permission-checking provider.
 */
package com.baidu.haotian.device2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.haotian.device3.DeviceInfoManager;
import com.baidu.haotian.device3.PermissionStateChecker;
import com.baidu.haotian.device3.ReadPhoneStateChecker;
import com.baidu.haotian.device3.SimSerialProvider;
import com.baidu.haotian.device3.SubscriberIdProvider;
import com.baidu.haotian.device3.UnderscoreJoinProvider;
import com.baidu.haotian.env.FeatureGate;

public class TelephonyInfo {

    public static String[] getDeviceIdParts(Context context, boolean useCache) {
        String[] parts = null;
        DeviceInfoManager manager = DeviceInfoManager.getInstance(context);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Six empty strings, matching the shape returned when the lookup fails.
                return new String[]{"", "", "", "", "", ""};
            }
            if (manager.subscriberIdProvider == null) {
                manager.subscriberIdProvider = new UnderscoreJoinProvider(manager);
            }
            String joined = FeatureGate.getCachedString(DeviceInfoManager.appContext, 50, null, useCache, manager.subscriberIdProvider);
            if (!TextUtils.isEmpty(joined)) {
                // up to six parts joined by '_'; a single value fills every part
                if (joined.contains("_")) {
                    // The limit of 6 keeps any further underscores inside the sixth part, but
                    // fewer separators give fewer parts. For example, "a_b_c" yields three
                    // elements, and "a_b_c_d_e_f_g" yields six, the last being "f_g".
                    parts = joined.split("_", 6);
                } else {
                    parts = new String[]{joined, joined, joined, joined, joined, joined};
                }
            }
        } catch (Throwable th) {
            parts = null;
        }

        // Null at this point means the joined value was empty or the lookup threw.
        return parts == null ? new String[]{"", "", "", "", "", ""} : parts;
    }

    public static String getSubscriberId(Context context, boolean useCache) {
        String subscriberId = null;
        DeviceInfoManager manager = DeviceInfoManager.getInstance(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            subscriberId = "";
        } else {
            if (manager.serialProvider == null) {
                manager.serialProvider = new SubscriberIdProvider(manager);
            }
            if (manager.readPhoneStatePermissionChecker == null) {
                manager.readPhoneStatePermissionChecker = new PermissionStateChecker(manager);
            }
            // No null-to-empty mapping is applied to the FeatureGate result here, unlike in
            // DeviceInfo.getAndroidId.
            subscriberId = FeatureGate.getStringValue(DeviceInfoManager.appContext, 31, null, useCache, manager.serialProvider, manager.readPhoneStatePermissionChecker, new Object[0]);
        }
        return subscriberId;
    }

    public static String getSimSerial(Context context, boolean useCache) {
        String simSerial = null;
        DeviceInfoManager manager = DeviceInfoManager.getInstance(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            simSerial = "";
        } else {
            if (manager.serialNumberProvider == null) {
                manager.serialNumberProvider = new SimSerialProvider(manager);
            }
            if (manager.permissionChecker == null) {
                manager.permissionChecker = new ReadPhoneStateChecker(manager);
            }
            simSerial = FeatureGate.getStringValue(DeviceInfoManager.appContext, 32, null, useCache, manager.serialNumberProvider, manager.permissionChecker, new Object[0]);
        }
        return simSerial;
    }
}
