package com.unionpay.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.unionpay.mobile.pay.widget.UPSmartImageView;

/**
 * An image view that shows the default resource and then the image at the url.
 */
public class UPUrlImageView extends UPSmartImageView {

    public UPUrlImageView(Context context) {
        super(context);
    }

    public UPUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String url, int defRes) {
        displayUrl(url, defRes);
    }
}
