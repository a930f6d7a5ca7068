/*
 * A PluginCall that answers Boolean true on every call, regardless of name or arguments.
 */
package com.baidu.haotian.device3;

import com.baidu.haotian.invoke.PluginCall;

public class TrueFlagProvider implements PluginCall {
    public TrueFlagProvider(SettingsHelper settingsHelper) {
    }

    @Override
    public Object call(String methodName, Object[] args) {
        return true;
    }
}
