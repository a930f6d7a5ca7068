/*
 * A PluginCall that returns the device id for the slot given as an Integer in args[0], via the
 * "phone" TelephonyManager. DeviceInfoManager.getSlotDeviceId uses it.
 */
package com.baidu.haotian.device3;

import android.telephony.TelephonyManager;
import com.baidu.haotian.invoke.PluginCall;

public class SlotDeviceIdProvider implements PluginCall {
    public final DeviceInfoManager deviceInfo;

    public SlotDeviceIdProvider(DeviceInfoManager deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public Object call(String methodName, Object[] args) {
        // The cast sits outside the try, so a bad or missing argument throws to the caller.
        int slotIndex = (Integer) args[0];
        String deviceId = null;
        try {
            deviceId = ((TelephonyManager) DeviceInfoManager.appContext.getSystemService("phone"))
                    .getDeviceId(slotIndex);
        } catch (Throwable ignored) {
        }
        // Null means the read threw.
        return deviceId;
    }
}
