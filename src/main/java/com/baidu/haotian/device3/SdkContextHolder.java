/*
 * A lazily created singleton that stores a Context in a static field when its first instance is
 * built.
 */
package com.baidu.haotian.device3;

import android.content.Context;

public class SdkContextHolder {
    public static volatile SdkContextHolder instance;

    public static Context appContext;

    public SdkContextHolder(Context context) {
        appContext = context;
    }

    /**
     * Only a call that sees no instance builds one and replaces appContext; later arguments are
     * ignored.
     */
    public static SdkContextHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (SdkContextHolder.class) {
                instance = new SdkContextHolder(context);
            }
        }

        return instance;
    }
}
