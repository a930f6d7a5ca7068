/*
 * Thin wrapper over android.util.Log that writes only while TsmConfig.debugEnabled is true, so
 * nothing is logged until TsmConfig.init turns it on. Every public overload funnels into printLog
 * with a Log priority, and the one-argument forms use the tag UPTSM.
 */
package com.unionpay.tsm.utils;

import android.util.Log;

public class Logger
{
    private static final void printLog(int priority, String tag, String message, Throwable throwable)
    {
        if (TsmConfig.debugEnabled)
            switch (priority)
            {
                case 2:
                    Log.v(tag, message, throwable);
                    break;
                case 3:
                    Log.d(tag, message, throwable);
                    break;
                case 4:
                    Log.i(tag, message, throwable);
                    break;
                case 5:
                    Log.w(tag, message, throwable);
                    break;
                case 6:
                    Log.e(tag, message, throwable);
                    break;
            }
    }

    public static final void debug(String message)
    {
        // A null throwable only means that no stack trace is appended.
        debug("UPTSM", message, null);
    }

    public static final void debug(String tag, String message)
    {
        printLog(Log.DEBUG, tag, message, null);
    }

    public static final void debug(String tag, String message, Throwable throwable)
    {
        printLog(Log.DEBUG, tag, message, throwable);
    }

    public static final void error(String message)
    {
        error("UPTSM", message, null);
    }

    public static final void error(String tag, String message)
    {
        printLog(Log.ERROR, tag, message, null);
    }

    public static final void error(String tag, String message, Throwable throwable)
    {
        printLog(Log.ERROR, tag, message, throwable);
    }

    public static final void info(String message)
    {
        info("UPTSM", message, null);
    }

    public static final void info(String tag, String message, Throwable throwable)
    {
        printLog(Log.INFO, tag, message, throwable);
    }
}
