/*
 * A PluginCall that reports whether the app holds READ_PHONE_STATE, checked through
 * DeviceInfoManager's static context with no API-level condition. Any throwable during the check
 * yields false.
 */
package com.baidu.haotian.device3;

import com.baidu.haotian.env.PermissionChecker;
import com.baidu.haotian.invoke.PluginCall;

public class PermissionStateChecker implements PluginCall {
    public final DeviceInfoManager deviceInfo;

    public PermissionStateChecker(DeviceInfoManager deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public Object call(String methodName, Object[] args) {
        boolean granted;
        try {
            if (PermissionChecker.hasPermissions(DeviceInfoManager.appContext,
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
