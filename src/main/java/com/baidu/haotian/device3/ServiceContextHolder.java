/*
 * A lazily created singleton that saves the Context from its first construction in a static field.
 */
package com.baidu.haotian.device3;

import android.content.Context;

public class ServiceContextHolder {
    public static volatile ServiceContextHolder instance;

    public static Context appContext;

    public ServiceContextHolder(Context context) {
        appContext = context;
    }

    /**
     * Later calls return the existing instance and do not replace appContext.
     */
    public static ServiceContextHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (ServiceContextHolder.class) {
                instance = new ServiceContextHolder(context);
            }
        }

        return instance;
    }
}
