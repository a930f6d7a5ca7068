/*
 * A PluginCall that passes its method name as a "type&&name" key to
 * SettingsHelper.getSystemSetting. It casts the result to String, so only type-1 keys fit.
 */
package com.baidu.haotian.device3;

import com.baidu.haotian.invoke.PluginCall;

public class SettingLookupProvider implements PluginCall {
    public final SettingsHelper settingsHelper;

    public SettingLookupProvider(SettingsHelper settingsHelper) {
        this.settingsHelper = settingsHelper;
    }

    @Override
    public Object call(String key, Object[] args) {
        return (String) SettingsHelper.getSystemSetting(settingsHelper, key);
    }
}
