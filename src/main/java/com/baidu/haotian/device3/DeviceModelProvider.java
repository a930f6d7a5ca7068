/*
 * A PluginCall that returns Build.MODEL on every call and ignores its name, arguments and helper.
 */
package com.baidu.haotian.device3;

import android.os.Build;
import com.baidu.haotian.invoke.PluginCall;

public class DeviceModelProvider implements PluginCall {
    public DeviceModelProvider(SettingsHelper settingsHelper) {
    }

    @Override
    public Object call(String methodName, Object[] args) {
        return Build.MODEL;
    }
}
