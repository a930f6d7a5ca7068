package com.unionpay.mobile.pay.data;

/**
 * Display sizes shared by the payment screens.
 */
public final class DisplayConfig {
    /** Text size of the PIN digits' masks, in sp. */
    public static float pinTextSize = 20f;
}
