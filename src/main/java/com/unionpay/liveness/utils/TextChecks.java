/*
 * Treats the literal text "null", in any case, like a missing string, so "NULL" and "" both count
 * as empty.
 */
package com.unionpay.liveness.utils;

import android.text.TextUtils;

public class TextChecks {
    /**
     * Is null, empty or the text "null" (ignoring case).
     */
    public static boolean isNullOrEmpty(String s) {
        return TextUtils.isEmpty(s) || "null".equalsIgnoreCase(s);
    }

    /**
     * Is neither null, empty nor the text "null" (ignoring case).
     */
    public static boolean isNotNullOrEmpty(String s) {
        return !isNullOrEmpty(s);
    }
}
