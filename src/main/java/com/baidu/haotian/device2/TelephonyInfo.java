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

    /**
     * Never returns null. From API 29 on, six empty strings are returned without touching the
     * provider.
     */
    public static String[] getDeviceIdParts(Context paramContext, boolean paramBoolean) {
        String[] arrayOfString = null;
        DeviceInfoManager instance = DeviceInfoManager.getInstance(paramContext);
        try {
            int i = Build.VERSION.SDK_INT;
            if (i >= 29) {
                return new String[]{"", "", "", "", "", ""};
            }
            if (instance.subscriberIdProvider == null) {
                instance.subscriberIdProvider = new UnderscoreJoinProvider(instance);
            }
            String str = FeatureGate.getCachedString(DeviceInfoManager.appContext, 50, null, paramBoolean, instance.subscriberIdProvider);
            if (!TextUtils.isEmpty(str)) {
                // up to six parts joined by '_'; a single value fills every part
                if (str.contains("_")) {
                    // The limit keeps extra underscores in the last part and can yield fewer than
                    // six parts. "a_b_c_d_e_f_g" gives six with the last being "f_g"; "a_b" gives
                    // only two.
                    arrayOfString = str.split("_", 6);
                } else {
                    arrayOfString = new String[]{str, str, str, str, str, str};
                }
            }
        } catch (Throwable th) {
            arrayOfString = null;
        }

        // An empty result or a failed lookup also gives six empty strings.
        return arrayOfString == null ? new String[]{"", "", "", "", "", ""} : arrayOfString;
    }

    /**
     * Gives "" from API 29 on. Otherwise it passes through the gated lookup's result, which may be
     * null.
     */
    public static String getSerialValue(Context context, boolean paramBoolean) {
        String item = null;
        DeviceInfoManager instance = DeviceInfoManager.getInstance(context);
        if (Build.VERSION.SDK_INT >= 29) {
            item = "";
        } else {
            if (instance.serialProvider == null) {
                instance.serialProvider = new SubscriberIdProvider(instance);
            }
            if (instance.readPhoneStatePermissionChecker == null) {
                instance.readPhoneStatePermissionChecker = new PermissionStateChecker(instance);
            }
            item = FeatureGate.getStringValue(DeviceInfoManager.appContext, 31, null, paramBoolean, instance.serialProvider, instance.readPhoneStatePermissionChecker, new Object[0]);
        }
        return item;
    }

    /**
     * Uses the same API 29 cutoff; the value may be null.
     */
    public static String getCarrierValue(Context paramContext, boolean paramBoolean) {
        String str = null;
        DeviceInfoManager instance = DeviceInfoManager.getInstance(paramContext);
        if (Build.VERSION.SDK_INT >= 29) {
            str = "";
        } else {
            if (instance.serialNumberProvider == null) {
                instance.serialNumberProvider = new SimSerialProvider(instance);
            }
            if (instance.permissionChecker == null) {
                instance.permissionChecker = new ReadPhoneStateChecker(instance);
            }
            str = FeatureGate.getStringValue(DeviceInfoManager.appContext, 32, null, paramBoolean, instance.serialNumberProvider, instance.permissionChecker, new Object[0]);
        }
        return str;
    }
}
