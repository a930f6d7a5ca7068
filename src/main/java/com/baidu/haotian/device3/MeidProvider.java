/*
 * A PluginCall that returns the MEID for the slot given as an Integer in args[0], read via the
 * "phone" TelephonyManager.
 */
package com.baidu.haotian.device3;

import android.telephony.TelephonyManager;
import com.baidu.haotian.invoke.PluginCall;

public class MeidProvider implements PluginCall {
    public final DeviceInfoManager deviceInfo;

    public MeidProvider(DeviceInfoManager deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public Object call(String methodName, Object[] args) {
        // An absent or non-Integer args[0] throws here, before the guarded read.
        int slotIndex = (Integer) args[0];
        String meid = null;
        try {
            meid = ((TelephonyManager) DeviceInfoManager.appContext.getSystemService("phone")).getMeid(slotIndex);
        } catch (Throwable ignored) {
        }
        // Returns null when the read throws.
        return meid;
    }
}
