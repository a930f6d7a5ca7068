/*
 * Wraps android.util.Log behind a minimum-level gate: each public method compares minLevel with
 * its own Log level and, if allowed, hands off to printLog, which picks the matching Log call.
 */
package com.unionpay.liveness.utils;

import android.util.Log;

public final class BioLog {

    private static int defaultLevel() {
        return Integer.MAX_VALUE;
    }

    /**
     * Starts at Integer.MAX_VALUE, above every android.util.Log level, so with this value every
     * public method returns 0 without printing.
     */
    private static int minLevel = defaultLevel();

    private static int printLog(int level, String tag, String msg) {
        // A null tag or message is skipped and reports 0 rather than reaching Log.
        if (tag == null || msg == null) {
            return 0;
        }
        if (level == Log.VERBOSE) {
            return Log.v(tag, msg);
        } else if (level == Log.DEBUG) {
            return Log.d(tag, msg);
        } else if (level == Log.INFO) {
            return Log.i(tag, msg);
        } else if (level == Log.WARN) {
            return Log.w(tag, msg);
        } else if (level == Log.ERROR) {
            return Log.e(tag, msg);
        } else {
            // Any level other than the five handled above prints nothing.
            return 0;
        }
    }

    /**
     * Returns 0 even when it prints; only error passes on the value returned by Log.
     */
    public static int debug(String tag, String msg) {
        if (minLevel <= Log.DEBUG) {
            printLog(Log.DEBUG, tag, msg);
        }
        return 0;
    }

    public static int error(String tag, String msg) {
        if (minLevel <= Log.ERROR) {
            return printLog(Log.ERROR, tag, msg);
        }
        return 0;
    }

    public static int info(String tag, String msg) {
        if (minLevel <= Log.INFO) {
            printLog(Log.INFO, tag, msg);
        }
        return 0;
    }

    public static int warn(String tag, String msg) {
        if (minLevel <= Log.WARN) {
            printLog(Log.WARN, tag, msg);
        }
        return 0;
    }
}
