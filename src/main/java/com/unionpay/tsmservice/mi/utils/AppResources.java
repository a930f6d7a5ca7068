/*
 * Keeps the application Context so static code can look up resource strings; init must run before
 * any lookup.
 */
package com.unionpay.tsmservice.mi.utils;

import android.content.Context;

public class AppResources {

    private static Context appContext;

    /**
     * Returns an empty string until init has stored a Context.
     */
    public static String getResourceString(int id) {
        String strRet = "";
        if (null != appContext) {
            strRet = appContext.getString(id);
        }
        return strRet;
    }

    public static void init(Context context) {
        if (null != context) {
            appContext = context.getApplicationContext();
        }
    }

}
