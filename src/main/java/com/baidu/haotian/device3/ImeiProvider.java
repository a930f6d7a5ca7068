/*
 * A PluginCall that returns the IMEI for the SIM slot passed as an Integer in args[0], read from
 * the "phone" TelephonyManager.
 */
package com.baidu.haotian.device3;

import android.telephony.TelephonyManager;
import com.baidu.haotian.invoke.PluginCall;

public class ImeiProvider implements PluginCall {
    public final DeviceInfoManager deviceInfo;

    public ImeiProvider(DeviceInfoManager deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public Object call(String methodName, Object[] args) {
        // The cast sits outside the try, so a missing or non-Integer argument throws to the caller
        // instead of yielding null.
        int slotIndex = (Integer) args[0];
        String imei = null;
        try {
            imei = ((TelephonyManager) DeviceInfoManager.appContext.getSystemService("phone")).getImei(slotIndex);
        } catch (Throwable ignored) {
        }
        // Null, not "", signals a failed read.
        return imei;
    }
}
