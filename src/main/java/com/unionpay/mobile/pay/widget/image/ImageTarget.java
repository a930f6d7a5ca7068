/*
 * ImageTask calls getBitmap from its run method and passes a null result on to its listener
 * unchanged.
 */
package com.unionpay.mobile.pay.widget.image;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Something an ImageTask can turn into a bitmap off the main thread.
 */
public interface ImageTarget {

    Bitmap getBitmap(Context context);
}
