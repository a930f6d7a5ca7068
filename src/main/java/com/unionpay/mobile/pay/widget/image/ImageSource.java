/*
 * Immutable address with a size hint. cacheKey joins the parts, giving "u#0x0" when unsized and
 * "u#80x60" for 80 by 60.
 */
package com.unionpay.mobile.pay.widget.image;

/**
 * An image address with an optional size hint (0 when unsized).
 */
public class ImageSource {
    public final String url;
    public final int width;
    public final int height;

    public ImageSource(String url) {
        this(url, 0, 0);
    }

    public ImageSource(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String cacheKey() {
        return url + "#" + width + "x" + height;
    }
}
