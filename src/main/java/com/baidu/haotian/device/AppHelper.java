/*
 * Wraps a context; the static instance stays null until some caller assigns it.
 */
package com.baidu.haotian.device;

import android.content.Context;

public class AppHelper {
    public static AppHelper instance;
    public Context context;

    public AppHelper(Context context) {
        this.context = context;
    }
}
