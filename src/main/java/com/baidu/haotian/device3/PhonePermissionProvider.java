/*
 * A PluginCall that delegates to its DeviceInfoManager's hasPhoneStatePermission. It gates the
 * live device-id lookup.
 */
package com.baidu.haotian.device3;

import com.baidu.haotian.invoke.PluginCall;

public class PhonePermissionProvider implements PluginCall {
    public final DeviceInfoManager deviceInfo;

    public PhonePermissionProvider(DeviceInfoManager deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public Object call(String methodName, Object[] args) {
        // Needs a non-null deviceInfo, because no try surrounds this call.
        return deviceInfo.hasPhoneStatePermission();
    }
}
