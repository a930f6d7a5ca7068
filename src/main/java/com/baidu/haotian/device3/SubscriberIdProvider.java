/*
 * A PluginCall that reads the subscriber id from the "phone" TelephonyManager through
 * DeviceInfoManager's static context. Any throwable, such as a denied permission, leaves it
 * returning null.
 */
package com.baidu.haotian.device3;

import android.telephony.TelephonyManager;
import com.baidu.haotian.invoke.PluginCall;

public class SubscriberIdProvider implements PluginCall {
    public final DeviceInfoManager deviceInfo;

    public SubscriberIdProvider(DeviceInfoManager deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public Object call(String methodName, Object[] args) {
        String subscriberId = null;
        try {
            subscriberId = ((TelephonyManager) DeviceInfoManager.appContext.getSystemService("phone"))
                    .getSubscriberId();
        } catch (Throwable ignored) {
        }
        return subscriberId;
    }
}
