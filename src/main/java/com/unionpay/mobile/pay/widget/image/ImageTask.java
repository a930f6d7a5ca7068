/*
 * Meant to be handed to a background executor. run calls the target on the calling thread and
 * posts the result to a handler bound to the main looper. cancelled is checked twice, before
 * loading and again on the main thread just before delivery, so a cancel that lands after loading
 * still suppresses the listener.
 */
package com.unionpay.mobile.pay.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads one target off the main thread and hands the bitmap (null on failure) to the listener on
 * the main thread, unless the task was cancelled meanwhile.
 */
public class ImageTask implements Runnable {

    public interface OnImageListener {
        void onImageLoaded(Bitmap bitmap);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Volatile, so a cancel written on the main thread is seen by the worker thread.
     */
    public volatile boolean cancelled;
    public OnImageListener imageListener;
    private final Context context;
    private final ImageTarget target;

    public ImageTask(Context context, ImageTarget target) {
        this.context = context;
        this.target = target;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        final Bitmap bitmap = target != null ? target.getBitmap(context) : null;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read at delivery time, so it can be set after the task is
                // queued.
                if (!cancelled && imageListener != null) {
                    imageListener.onImageLoaded(bitmap);
                }
            }
        });
    }
}
