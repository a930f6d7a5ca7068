/*
 * An ImageView that loads images on a thread pool shared by all instances. Every setImage overload
 * ends in the five-argument version. That version shows the placeholder, shows any bitmap already
 * in UrlImage's shared cache, flags this view's earlier load task as cancelled and submits a new
 * ImageLoadTask. The task's callback shows the loaded bitmap, or else the fallback resource or
 * drawable, and then passes the bitmap on to the caller's callback.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.unionpay.mobile.android.widgets.image.ImageCache;
import com.unionpay.mobile.android.widgets.image.ImageLoadTask;
import com.unionpay.mobile.android.widgets.image.ImageRequest;
import com.unionpay.mobile.android.widgets.image.ImageSource;
import com.unionpay.mobile.android.widgets.image.UrlImage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UPSmartImageView extends ImageView {
    /**
     * Shared by every instance, so at most four loads run at once and the rest wait in the pool's
     * queue.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(4);
    public ImageLoadTask currentTask;

    public UPSmartImageView(Context context) {
        super(context);
    }

    public UPSmartImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public UPSmartImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public final UrlImage createImage(String str) {
        ImageRequest request;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The request gets a size only when both layout dimensions are positive; WRAP_CONTENT or
        // MATCH_PARENT (negative) or missing params give an unsized request.
        if (layoutParams == null || layoutParams.width <= 0 || layoutParams.height <= 0) {
            request = new ImageRequest(str);
        } else {
            request = new ImageRequest(str, layoutParams.width, layoutParams.height);
        }
        return new UrlImage(request);
    }

    @Deprecated
    public void setImageUrl(String str, Integer fallbackResId) {
        setImage(createImage(str), fallbackResId);
    }

    public void setImageUrl(String str, int width, int height, Integer resId) {
        // The same resource is used as both the placeholder and the fallback.
        setImage(new UrlImage(new ImageRequest(str, width, height)), resId, resId, null, null);
    }

    public void setImage(ImageSource image, Integer resId) {
        setImage(image, resId, resId, null);
    }

    public void setImage(ImageSource image) {
        setImage(image, null, null, null);
    }

    public void setImage(ImageSource image, final Integer fallbackResId, Integer placeholderResId, final ImageLoadTask.Callback callback, final Drawable drawable) {
        if (placeholderResId != null) {
            setImageResource(placeholderResId.intValue());
        }
        if (image != null) {
            Context context = getContext();
            // The image must be a UrlImage; any other ImageSource makes this cast throw
            // ClassCastException.
            UrlImage urlImage = (UrlImage) image;
            // The cache is static and is created on the first call, from this view's context.
            if (UrlImage.cache == null) {
                UrlImage.cache = new ImageCache(context);
            }
            ImageRequest request = urlImage.request;
            Bitmap cached = request != null ? UrlImage.cache.getBitmap(request) : null;
            // A cached bitmap is shown at once, but a load task is still started below.
            if (cached != null) {
                setImageBitmap(cached);
            }
        }
        ImageLoadTask task = this.currentTask;
        // Only one task per view is tracked; the earlier one is flagged through its cancelled
        // field before the new one replaces it.
        if (task != null) {
            task.cancelled = true;
            this.currentTask = null;
        }
        this.currentTask = new ImageLoadTask(getContext(), image);
        this.currentTask.callback = new ImageLoadTask.Callback() {
            @Override
            public void onComplete(Bitmap bitmap) {
                // Order of choice is loaded bitmap, then fallback resource, then drawable; if none
                // applies, the view keeps what it already shows.
                if (bitmap != null) {
                    UPSmartImageView.this.setImageBitmap(bitmap);
                } else if (fallbackResId != null) {
                    UPSmartImageView.this.setImageResource(fallbackResId.intValue());
                } else if (drawable != null) {
                    UPSmartImageView.this.setImageDrawable(drawable);
                }
                if (callback != null) {
                    callback.onComplete(bitmap);
                }
            }
        };
        executor.execute(this.currentTask);
    }

    public void setImage(ImageSource image, Integer fallbackResId, Integer placeholderResId, ImageLoadTask.Callback callback) {
        setImage(image, fallbackResId, placeholderResId, callback, null);
    }

    @Deprecated
    public void setImageUrl(String str) {
        setImage(createImage(str));
    }
}
