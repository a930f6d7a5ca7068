/*
 * Converts dp to pixels at the system density, rounded to the nearest pixel: 10 dp at density 2.75
 * gives 28.
 */
package cn.lansatec.util;

import android.content.res.Resources;

public class UiUtil {
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
