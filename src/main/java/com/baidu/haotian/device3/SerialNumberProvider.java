/*
 * A PluginCall that reads the ro.serialno system property through SystemPropertyReader with a null
 * default. It returns null if the read throws.
 */
package com.baidu.haotian.device3;

import com.baidu.haotian.env.SystemPropertyReader;
import com.baidu.haotian.invoke.PluginCall;

public class SerialNumberProvider implements PluginCall {
    public final SettingsHelper settingsHelper;

    public SerialNumberProvider(SettingsHelper settingsHelper) {
        this.settingsHelper = settingsHelper;
    }

    @Override
    public Object call(String methodName, Object[] args) {
        String serial = null;
        try {
            serial = SystemPropertyReader.getSystemProperty("ro.serialno", null);
        } catch (Throwable ignored) {
        }
        return serial;
    }
}
