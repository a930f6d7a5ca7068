/*
 * A PluginCall that answers true only when the device runs API level 26 or higher and the app
 * holds READ_PHONE_STATE. DeviceInfoManager.getImei uses it as the permission gate. Below API 26
 * the permission is never queried, and any throwable during the check counts as not granted.
 */
package com.baidu.haotian.device3;

import android.os.Build;
import com.baidu.haotian.env.PermissionChecker;
import com.baidu.haotian.invoke.PluginCall;

public class Api26PermissionChecker implements PluginCall {
    public final DeviceInfoManager deviceInfo;

    public Api26PermissionChecker(DeviceInfoManager deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public Object call(String methodName, Object[] args) {
        boolean granted;
        try {
            if (Build.VERSION.SDK_INT >= 26
                    && PermissionChecker.hasPermissions(DeviceInfoManager.appContext,
                    new String[]{"android.permission.READ_PHONE_STATE"})) {
                granted = true;
            } else {
                granted = false;
            }
        } catch (Throwable ignored) {
            granted = false;
        }
        return granted;
    }
}
