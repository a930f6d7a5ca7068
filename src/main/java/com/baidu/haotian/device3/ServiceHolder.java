/*
 * Keeps the Context passed to its constructor in a static field that all instances share.
 */
package com.baidu.haotian.device3;

import android.content.Context;

public class ServiceHolder {
    public static volatile ServiceHolder instance;
    public static Context context;

    public ServiceHolder(Context context2) {
        context = context2;
    }
}
