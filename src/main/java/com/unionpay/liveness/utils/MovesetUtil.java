/*
 * Extracts the recorded move set and move times from auth buffers; the time value falls back to
 * elapsed milliseconds when no times were recorded.
 */
package com.unionpay.liveness.utils;

import android.text.TextUtils;

public class MovesetUtil {
    /**
     * 获取auth 动作值
     */
    public static String getMoveset(StringBuffer authResult) {
        if (TextUtils.isEmpty(authResult)) {
            return "";
        }
        String s = authResult.toString();
        BioLog.warn("BioIdentify", " getMoveset : " + s);
        return s;
    }

    /**
     * 获取auth 动作时间值
     */
    public static String getMovesetTime(StringBuffer authResultTime, long start) {
        if (TextUtils.isEmpty(authResultTime)) {
            // With start taken 1500 ms earlier this returns "1500".
            return String.valueOf(System.currentTimeMillis() - start);
        }
        // Unlike getMoveset, drops one trailing character, e.g. "120,340," becomes "120,340".
        String s = authResultTime.substring(0, authResultTime.length() - 1);
        BioLog.warn("BioIdentify", " getMovesetTime : " + s);
        return s;
    }
}
