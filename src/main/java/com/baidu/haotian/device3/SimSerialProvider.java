/*
 * A PluginCall that returns the SIM serial number from the "phone" TelephonyManager, using
 * DeviceInfoManager's static context. It yields null whenever the service lookup or the read
 * throws.
 */
package com.baidu.haotian.device3;

import android.telephony.TelephonyManager;
import com.baidu.haotian.invoke.PluginCall;

public class SimSerialProvider implements PluginCall {
    public final DeviceInfoManager deviceInfo;

    public SimSerialProvider(DeviceInfoManager deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public Object call(String methodName, Object[] args) {
        String simSerial = null;
        try {
            simSerial = ((TelephonyManager) DeviceInfoManager.appContext.getSystemService("phone"))
                    .getSimSerialNumber();
        } catch (Throwable ignored) {
        }
        return simSerial;
    }
}
