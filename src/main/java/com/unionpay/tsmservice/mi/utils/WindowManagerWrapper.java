/*
 * Decorates a WindowManager so that windows added through it with WindowManager.LayoutParams carry
 * FLAG_SECURE, which keeps their content out of screenshots and off non-secure displays; the other
 * calls forward to the wrapped manager unchanged. The window metrics methods exist only from API
 * 30 and throw UnsupportedOperationException on older systems.
 */
package com.unionpay.tsmservice.mi.utils;

import android.graphics.Region;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowMetrics;

public class WindowManagerWrapper implements WindowManager {

    private final WindowManager windowManager;

    public WindowManagerWrapper(WindowManager wm) {
        windowManager = wm;
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        // Only WindowManager.LayoutParams carry window flags, so other LayoutParams pass through
        // untouched; the caller's params object is modified in place.
        if (params instanceof WindowManager.LayoutParams) {
            ((WindowManager.LayoutParams) params).flags |= WindowManager.LayoutParams.FLAG_SECURE;
        }
        windowManager.addView(view, params);
    }

    @Override
    @NonNull
    public WindowMetrics getCurrentWindowMetrics() {
        // The delegate method only exists from API 30, so older systems get an exception instead
        // of a call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return windowManager.getCurrentWindowMetrics();
        } else {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public Display getDefaultDisplay() {
        return windowManager.getDefaultDisplay();
    }

    @Override
    @NonNull
    public WindowMetrics getMaximumWindowMetrics() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return windowManager.getMaximumWindowMetrics();
        } else {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public void removeView(View view) {
        windowManager.removeView(view);
    }

    @Override
    public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
        // FLAG_SECURE is not re-applied here, so params passed to an update keep whatever flags
        // they hold.
        windowManager.updateViewLayout(view, params);
    }

    @Override
    public void removeViewImmediate(View view) {
        windowManager.removeViewImmediate(view);
    }

    @Override
    public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
        windowManager.requestAppKeyboardShortcuts(receiver, deviceId);
    }

    @Override
    public Region getCurrentImeTouchRegion() {
        return windowManager.getCurrentImeTouchRegion();
    }
}
