/*
 * Treats a string as empty when it is null, zero-length, or the literal text "null" in any letter
 * case; isNotEmpty is the exact negation.
 */
package com.unionpay.facepay.utils;

import android.text.TextUtils;

public class FieldUtils
{

    /**
     * 是否为空，为空(null或者"null")则返回true，反之返回false
     */
    public static boolean isEmpty(String value)
    {
        return TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value);
    }

    /**
     * 是否不为空
     *
     * @see #isEmpty(String)
     */
    public static boolean isNotEmpty(String value)
    {
        return !isEmpty(value);
    }
}
