/*
 * Filters Android logging by a threshold: each public method logs only when loglevel is at or
 * below its Log level constant, and doLog then dispatches to the matching android.util.Log method.
 * initializeLogLevel returns Integer.MAX_VALUE, which is above every Log constant, so as set no
 * message is written.
 */
package com.unionpay.facepay.utils;

import android.util.Log;

public final class UPLogUtil
{
    // Log level
    private static int          loglevel        = initializeLogLevel();

    public static int d(String tag, String msg)
    {
        int ret = 0;

        if (loglevel <= Log.DEBUG)
        {
            doLog(Log.DEBUG, tag, msg);
        }

        return ret;
    }

    private static int doLog(int level, String tag, String msg)
    {
        int ret = 0;

        // A null tag or message is dropped and yields 0 instead of reaching android.util.Log.
        if ((tag == null) || (msg == null)) return ret;

        if (level == Log.VERBOSE)
        {
            ret = Log.v(tag, msg);
        }
        else if (level == Log.DEBUG)
        {
            ret = Log.d(tag, msg);
        }
        else if (level == Log.INFO)
        {
            ret = Log.i(tag, msg);
        }
        else if (level == Log.WARN)
        {
            ret = Log.w(tag, msg);
        }
        else if (level == Log.ERROR)
        {
            ret = Log.e(tag, msg);
        }

        return ret;
    }

    public static int e(String tag, String msg)
    {
        // Only e passes doLog's result back; d, i, v and w return 0 whether or not anything was
        // logged.
        int ret = 0;

        if (loglevel <= Log.ERROR)
        {
            ret = doLog(Log.ERROR, tag, msg);
        }

        return ret;
    }

    public static int i(String tag, String msg)
    {
        int ret = 0;

        if (loglevel <= Log.INFO)
        {
            doLog(Log.INFO, tag, msg);
        }

        return ret;
    }

    /**
     * Returning Log.DEBUG (3) here, for example, would let d, i, w and e through but not v (2).
     */
    private static int initializeLogLevel()
    {
        return Integer.MAX_VALUE;
    }

    public static int v(String tag, String msg)
    {
        int ret = 0;

        if (loglevel <= Log.VERBOSE)
        {
            doLog(Log.VERBOSE, tag, msg);
        }

        return ret;
    }

    public static int w(String tag, String msg)
    {
        int ret = 0;

        if (loglevel <= Log.WARN)
        {
            doLog(Log.WARN, tag, msg);
        }

        return ret;
    }
}
