/*
 * Keeps the Context passed to its constructor in a static field that all instances share.
 */
package com.baidu.haotian.device3;

import android.content.Context;

public class PluginHolder {
    public static volatile PluginHolder instance;
    public static Context context;

    public PluginHolder(Context context2) {
        context = context2;
    }
}
