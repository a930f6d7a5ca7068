/*
 * A PluginCall that reads the device id from the "phone" TelephonyManager using
 * DeviceInfoManager's static context. It is the provider behind the live path of
 * DeviceInfoManager.getDeviceId.
 */
package com.baidu.haotian.device3;

import android.telephony.TelephonyManager;
import com.baidu.haotian.invoke.PluginCall;

public class DeviceIdProvider implements PluginCall {
    public final DeviceInfoManager deviceInfo;

    public DeviceIdProvider(DeviceInfoManager deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public Object call(String methodName, Object[] args) {
        // Starts empty, so a missing service, a denied permission or any other throwable yields ""
        // instead of null.
        String deviceId = "";
        try {
            deviceId = ((TelephonyManager) DeviceInfoManager.appContext.getSystemService("phone")).getDeviceId();
        } catch (Throwable ignored) {
        }
        return deviceId;
    }
}
