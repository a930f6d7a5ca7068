/*
 * Forwards clicks to onDebouncedClick. A click on a view id different from the last one passes at
 * once; repeat clicks on the same view, or with a null view, pass only after more than 500 ms of
 * elapsed realtime since the last accepted click.
 */
package com.unionpay.mobile.pay.utils;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    /**
     * 上次点击时间：ms
     */
    public long lastClickTime = 0;

    public int lastViewId = -1;

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        if (v != null) {
            int currentViewId = v.getId();
            if (lastViewId != currentViewId) {
                lastViewId = currentViewId;
                lastClickTime = currentTime;
                onDebouncedClick(v);
                return;
            }
        }

        // For clicks on one view at 0, 300 and 600 ms, only the clicks at 0 and 600 fire.
        long timeD = currentTime - lastClickTime;
        //防止重复点击
        if (timeD > 500) {
            lastClickTime = currentTime;
            onDebouncedClick(v);
        }
    }

    public abstract void onDebouncedClick(View v);
}
