/*
 * Answers two gate questions: whether BuildFlags allows a numbered feature, and whether a
 * per-feature timestamp in PrefsHolder's preferences falls within the last day.
 */
package com.baidu.haotian.prefs2;

import android.content.Context;

import com.baidu.haotian.config.BuildFlags;

public class PrefsTimeCheck {
    public static boolean isSupported(int i) {
        try {
            // Feature 64 with flag64Enabled set is always supported; every other case defers to
            // BuildFlags.isEnabled.
            boolean z = (i == 64 && BuildFlags.flag64Enabled) ? false : true;
            return z ? BuildFlags.isEnabled(i) : true;
        } catch (Throwable th) {
            return false;
        }
    }

    public static boolean wasCheckedToday(Context context, int i) {
        long currentTimeMillis;
        try {
            if (i == 27) {
                currentTimeMillis = PrefsHolder.getInstance(context).prefs.getLong("p_s_i_t_t", 0L);
            } else if (i == 40) {
                currentTimeMillis = PrefsHolder.getInstance(context).prefs.getLong("p_s_a_i_t_t", 0L);
            } else {
                if (i == 58) {
                    currentTimeMillis = PrefsHolder.getInstance(context).prefs.getLong("p_s_s_o_t_t", 0L);
                } else {
                    currentTimeMillis = 0;
                }
            }
            // 86400000 ms is 24 hours. Numbers other than 27, 40 and 58 compare against time 0, so
            // they count as checked only within a day of the epoch. An exception, such as null
            // prefs, gives false.
            if (System.currentTimeMillis() - currentTimeMillis < 86400000) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }
}
