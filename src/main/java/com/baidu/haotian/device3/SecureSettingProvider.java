/*
 * A PluginCall that treats its method name as a "type&&name" key and returns the matching secure
 * setting.
 */
package com.baidu.haotian.device3;

import com.baidu.haotian.invoke.PluginCall;

public class SecureSettingProvider implements PluginCall {
    public SecureSettingProvider(SettingsHelper settingsHelper) {
    }

    /**
     * The String cast means keys must be type 1. A type-2 key yields an Integer, and the cast
     * throws ClassCastException.
     */
    @Override
    public Object call(String key, Object[] args) {
        // 从静态方法读取 secure setting
        return (String) SettingsHelper.lookupSecureSetting(key);
    }
}
