/*
 * Converts dp to pixels by screen density, unrounded: 16 dp at density 2.0 gives 32.0.
 */
package com.unionpay.liveness.utils;

import android.content.Context;

public class DensityUtils {

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
