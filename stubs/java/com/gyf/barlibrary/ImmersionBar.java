/*
 * Stand-in for com.gyf.barlibrary.ImmersionBar (an immersive status-bar library no registry here
 * serves): the called members only; a dark status-bar font sets the light-status-bar flag, an
 * enabled keyboard resizes the window.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;
    private boolean darkFont;
    private boolean keyboardEnable;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        darkFont = isDarkFont;
        return this;
    }

    /** @param alpha the status bar's darkening where a dark font is not supported */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float alpha) {
        // The alpha is dropped here, while the library darkens the status bar by it on systems
        // that cannot show a dark status-bar font.
        return statusBarDarkFont(isDarkFont);
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    /**
     * Here init only switches the light-status-bar flag and the resize mode. The library's init
     * also colours and lays out the status bar.
     */
    public void init() {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (keyboardEnable) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void destroy() {
    }
}
