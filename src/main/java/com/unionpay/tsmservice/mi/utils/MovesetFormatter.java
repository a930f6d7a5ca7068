package com.unionpay.tsmservice.mi.utils;

import android.content.Context;

/**
 * Size conversions for layouts built in code.
 */
public class MovesetFormatter {

    public static int dpToPx(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
