/*
 * A PluginCall that fetches device ids from PhoneIdentifiers and joins them in order with
 * underscores. For example, {"a","b","c"} gives "a_b_c". An empty array or any throwable yields
 * null.
 */
package com.baidu.haotian.device3;

import com.baidu.haotian.phone.PhoneIdentifiers;
import com.baidu.haotian.invoke.PluginCall;

public class UnderscoreJoinProvider implements PluginCall {
    public final DeviceInfoManager deviceInfo;

    public UnderscoreJoinProvider(DeviceInfoManager deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public Object call(String methodName, Object[] args) {
        String joined = null;
        try {
            String[] ids = PhoneIdentifiers.getDeviceIds(DeviceInfoManager.appContext);
            int length = ids.length;
            if (length != 0) {
                String result = null;
                for (int i = 0; i < length; i++) {
                    // A null first element leaves result null, so the next element starts the
                    // string: {null,"b"} gives "b". A later null is appended as text: {"a",null}
                    // gives "a_null".
                    if (result == null) {
                        result = ids[i];
                    } else {
                        result = result + "_" + ids[i];
                    }
                }
                joined = result;
            }
        } catch (Throwable ignored) {
        }
        return joined;
    }
}
