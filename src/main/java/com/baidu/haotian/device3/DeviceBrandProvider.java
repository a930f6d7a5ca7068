/*
 * A PluginCall that returns Build.BRAND on every call, ignoring its name, arguments and helper.
 */
package com.baidu.haotian.device3;

import android.os.Build;
import com.baidu.haotian.invoke.PluginCall;

public class DeviceBrandProvider implements PluginCall {
    public DeviceBrandProvider(SettingsHelper settingsHelper) {
    }

    @Override
    public Object call(String methodName, Object[] args) {
        return Build.BRAND;
    }
}
