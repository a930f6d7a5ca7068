/*
 * A PluginCall that returns the secure setting "android_id" through the shared SettingsHelper
 * singleton. It passes true, so the read takes the FeatureGate cached path.
 */
package com.baidu.haotian.device3;

import com.baidu.haotian.invoke.PluginCall;

public class AndroidIdProvider implements PluginCall {
    public final SettingsHelper settingsHelper;

    public AndroidIdProvider(SettingsHelper settingsHelper) {
        this.settingsHelper = settingsHelper;
    }

    @Override
    public Object call(String methodName, Object[] args) {
        // Starts empty, so a lookup that throws still returns "" rather than null.
        String androidId = "";
        try {
            androidId = SettingsHelper.getInstance(SettingsHelper.appContext).getSettingString("android_id", true);
        } catch (Throwable ignored) {
        }
        return androidId;
    }
}
