/*
 * Sends a getWhiteList event at most once per 24 hours, using a timestamp kept in shared
 * preferences.
 */
package com.unionpay.tsm.sensors;

import android.content.Context;

import com.unionpay.tsm.utils.SharedPrefs;

/**
 * 白名单
 */
public class WhiteListTracker extends SensorsTracker {
    // 距上次上报超过一天时才再次上报
    public static void trackGetWhiteList(Context context) {
        // Sends when no time is stored or more than 86,400,000 ms have passed; 25 hours after the
        // stored time sends, 23 hours after does not.
        if (!(SharedPrefs.contains2(context, "current_time") &&
                (24 * 60 * 60 * 1000) >= (System.currentTimeMillis() -
                        SharedPrefs.getLong2(context, "current_time", 0)))) {
            SharedPrefs.putLong(context, "current_time", System.currentTimeMillis());
            SensorsTracker.trackEvent("getWhiteList", null);
        }
    }
}
