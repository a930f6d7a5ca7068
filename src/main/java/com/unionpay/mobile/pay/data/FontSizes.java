/*
 * Global title and body text sizes that any caller can change at runtime.
 */
package com.unionpay.mobile.pay.data;

public class FontSizes {

    public static float titleSize = 23;

    public static float bodySize = 14;
}
