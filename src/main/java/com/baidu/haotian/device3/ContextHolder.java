/*
 * A lazily created singleton that keeps a Context in a static field for other code to read.
 */
package com.baidu.haotian.device3;

import android.content.Context;

public class ContextHolder {
    public static volatile ContextHolder instance;

    public static Context appContext;

    public ContextHolder(Context context) {
        appContext = context;
    }

    /**
     * Only a call that finds no instance builds one and overwrites appContext. Later calls return
     * the existing instance and ignore their argument.
     */
    public static ContextHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (ContextHolder.class) {
                instance = new ContextHolder(context);
            }
        }

        return instance;
    }
}
