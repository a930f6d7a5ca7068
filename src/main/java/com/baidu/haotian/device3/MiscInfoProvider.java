/*
 * A PluginCall that returns MiscInfoReader.read(), or "" if that call throws. The method name and
 * arguments are ignored.
 */
package com.baidu.haotian.device3;

import com.baidu.haotian.env.MiscInfoReader;
import com.baidu.haotian.invoke.PluginCall;

public class MiscInfoProvider implements PluginCall {
    public final SettingsHelper settingsHelper;

    public MiscInfoProvider(SettingsHelper settingsHelper) {
        this.settingsHelper = settingsHelper;
    }

    @Override
    public Object call(String methodName, Object[] args) {
        String info = "";
        try {
            info = MiscInfoReader.read();
        } catch (Throwable ignored) {
        }
        return info;
    }
}
