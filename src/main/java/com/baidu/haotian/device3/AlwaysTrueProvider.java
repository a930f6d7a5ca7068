/*
 * A PluginCall that ignores its method name and arguments and always answers Boolean true.
 */
package com.baidu.haotian.device3;

import com.baidu.haotian.invoke.PluginCall;

public class AlwaysTrueProvider implements PluginCall {
    public AlwaysTrueProvider(SettingsHelper settingsHelper) {
    }

    @Override
    public Object call(String methodName, Object[] args) {
        return true;
    }
}
