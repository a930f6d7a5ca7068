/*
 * Wraps a click listener and drops repeated clicks before passing them on to onNoDoubleClick.
 */
package cn.lansatec.libproject.callback;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止连续点击：间隔小于500毫秒的点击被忽略
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime is monotonic, so wall-clock changes have no effect, and 0 means no click
        // yet. A dropped click does not reset the timer: clicks at 0, 300 and 600 ms pass the
        // first and the third.
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onNoDoubleClick(v);
    }

    public abstract void onNoDoubleClick(View view);
}
