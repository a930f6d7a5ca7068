/*
 * Adapts ImageSource to ImageTarget by creating the static loader on first use and calling its
 * fetchBitmap. A null source gives null.
 */
package com.unionpay.mobile.pay.widget.image;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A request for one image source through the shared loader.
 */
public class ImageRequest implements ImageTarget {
    /**
     * Static, so every request shares one loader and one cache.
     */
    public static ImageLoader loader;

    public final ImageSource source;

    public ImageRequest(ImageSource source) {
        this.source = source;
    }

    @Override
    public Bitmap getBitmap(Context context) {
        if (loader == null) {
            loader = new ImageLoader(context);
        }
        return source == null ? null : loader.fetchBitmap(source);
    }
}
