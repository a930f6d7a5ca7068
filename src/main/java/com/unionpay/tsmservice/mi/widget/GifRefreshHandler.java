/*
 * Handler that requests a new layout of its UPGifView when message 0 arrives, so that onMeasure
 * sizes the view to a newly loaded movie.
 */
package com.unionpay.tsmservice.mi.widget;

import android.os.Handler;
import android.os.Message;

class GifRefreshHandler extends Handler {
    final UPGifView gifView;

    GifRefreshHandler(UPGifView gifView) {
        this.gifView = gifView;
    }

    @Override
    public void handleMessage(Message msg) {
        // 0: gif loaded, lay the view out again
        if (msg.what == 0) {
            gifView.requestLayout();
        }
        super.handleMessage(msg);
    }
}
