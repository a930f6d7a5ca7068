/*
 * A PluginCall that answers with DeviceInfoManager.hasPhoneStatePermission. getSlotDeviceId uses
 * it as its gate, with no API-level condition.
 */
package com.baidu.haotian.device3;

import com.baidu.haotian.invoke.PluginCall;

public class SlotPermissionChecker implements PluginCall {
    public final DeviceInfoManager deviceInfo;

    public SlotPermissionChecker(DeviceInfoManager deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public Object call(String methodName, Object[] args) {
        return deviceInfo.hasPhoneStatePermission();
    }
}
