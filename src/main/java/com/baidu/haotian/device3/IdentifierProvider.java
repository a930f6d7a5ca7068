/*
 * A PluginCall that initialises the IdentifierClient singleton with SettingsHelper's static
 * context and returns its id.
 */
package com.baidu.haotian.device3;

import com.baidu.haotian.client.IdentifierClient;
import com.baidu.haotian.invoke.PluginCall;

public class IdentifierProvider implements PluginCall {
    public final SettingsHelper settingsHelper;

    public IdentifierProvider(SettingsHelper settingsHelper) {
        this.settingsHelper = settingsHelper;
    }

    @Override
    public Object call(String methodName, Object[] args) {
        String identifier = "";
        try {
            // init runs on every call, before getId. Any throwable from either call leaves the
            // result as "".
            IdentifierClient.getInstance().init(SettingsHelper.appContext, null);
            identifier = IdentifierClient.getInstance().getId();
        } catch (Throwable ignored) {
        }
        return identifier;
    }
}
