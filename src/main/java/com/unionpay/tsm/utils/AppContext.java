/*
 * Holds the application context passed to init and resolves string resources through it, returning
 * an empty string until a non-null context arrives.
 */
package com.unionpay.tsm.utils;

import android.content.Context;

public class AppContext
{
    private static Context appContext = null;

    public static String getString(int resId)
    {
        return (appContext != null) ? appContext.getString(resId) : "";
    }

    public static void init(Context context)
    {
        if (context != null)
            appContext = context.getApplicationContext();
    }
}
