/*
 * Counts seconds on the main thread by reposting one Runnable every second; start resets and
 * schedules the first tick, stop and reset remove any pending tick. The listener gets onTick with
 * 1 through 9, then onFinish at 10, after which nothing is reposted.
 */
package com.unionpay.liveness.ui.view;

import android.os.Handler;
import android.os.Looper;

/**
 * 动作倒计时：每秒回调已过秒数，满10秒回调结束
 */
public class CountdownTimer {
    private static final int TOTAL_SECONDS = 10;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private int elapsed;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Counting happens before the listener check, and a null listener ends the chain
            // because nothing is reposted.
            elapsed++;
            Listener l = listener;
            if (l == null) {
                return;
            }
            if (elapsed >= TOTAL_SECONDS) {
                l.onFinish();
            } else {
                l.onTick(elapsed);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        // Resetting first removes any pending tick, so calling start twice never runs two chains.
        reset();
        handler.postDelayed(tick, 1000);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    public void reset() {
        stop();
        elapsed = 0;
    }

    public interface Listener {
        void onTick(float progress);

        void onFinish();
    }
}
