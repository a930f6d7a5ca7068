/*
 * Thin wrapper over android.util.Log that writes under one fixed tag, plus an error overload that
 * takes its own tag.
 */
package cn.lansatec.util;

import android.util.Log;

public class LoggerUtil {
    private static final String TAG = "CwLive";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
