/*
 * Holds a volatile static instance slot. The constructor discards the Context it receives and
 * stores nothing.
 */
package com.baidu.haotian.device3;

import android.content.Context;

public class ConfigContextHolder {
    public static volatile ConfigContextHolder instance;

    public ConfigContextHolder(Context context) {
    }
}
