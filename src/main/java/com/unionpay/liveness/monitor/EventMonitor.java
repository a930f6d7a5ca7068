/*
 * Turns screen-off and screen-on broadcasts into interrupt and recover calls on one listener.
 * setListener registers the receiver and reports the start at once; release drops the listener and
 * unregisters, and is meant to follow setListener on the same monitor.
 */
package com.unionpay.liveness.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听打断活体采集的系统事件：屏幕关闭为打断，屏幕点亮为恢复
 */
public class EventMonitor {
    private final Context context;
    private Listener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Read once into a local so a release between the null test and the call cannot make
            // it null mid-dispatch.
            Listener l = listener;
            if (l == null) {
                return;
            }
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                l.onInterrupt();
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                l.onRecover();
            }
        }
    };

    public EventMonitor(Context context) {
        this.context = context;
    }

    /**
     * The listener must not be null, since onEventStart is called on it right after registering.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(receiver, filter);
        listener.onEventStart();
    }

    /**
     * With no listener set nothing is registered, so release is then a no-op; a second release
     * also does nothing.
     */
    public void release() {
        if (listener != null) {
            listener = null;
            context.unregisterReceiver(receiver);
        }
    }

    public interface Listener {
        void onEventStart();

        void onInterrupt();

        void onRecover();
    }
}
