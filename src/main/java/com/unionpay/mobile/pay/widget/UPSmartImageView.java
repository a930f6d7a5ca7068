/*
 * Image view that loads a picture through an ImageTask run on a shared pool of four threads. It
 * first shows a loading resource and any bitmap that ImageLoader.loadBitmap returns right away for
 * the source. Each display call flags the previous task as cancelled and starts a new one. The new
 * task's callback sets the loaded bitmap, or falls back to a resource id and then a drawable, and
 * finally passes the bitmap on to the caller's listener. The URL helpers wrap a URL in an
 * ImageSource and an ImageRequest and then use the same display path.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.unionpay.mobile.pay.widget.image.ImageLoader;
import com.unionpay.mobile.pay.widget.image.ImageRequest;
import com.unionpay.mobile.pay.widget.image.ImageSource;
import com.unionpay.mobile.pay.widget.image.ImageTarget;
import com.unionpay.mobile.pay.widget.image.ImageTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UPSmartImageView extends ImageView {
    /**
     * Shared by every instance, so at most four loads run at once across all these views.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(4);

    /**
     * Task of the latest display call, flagged cancelled and replaced on the next call.
     */
    public ImageTask currentTask;

    public UPSmartImageView(Context context) {
        super(context);
    }

    public UPSmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UPSmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Uses the layout size only when both width and height are positive pixel values; MATCH_PARENT
     * and WRAP_CONTENT are negative, so they give an unsized source.
     */
    public final ImageRequest buildRequest(String url) {
        ViewGroup.LayoutParams params = getLayoutParams();
        ImageSource source;
        if (params != null && params.width > 0 && params.height > 0) {
            source = new ImageSource(url, params.width, params.height);
        } else source = new ImageSource(url);
        return new ImageRequest(source);
    }

    /**
     * The fallback resource doubles as the loading image.
     */
    public void display(ImageTarget target, final Integer fallbackResId) {
        display(target, fallbackResId, fallbackResId, null);
    }

    public void display(ImageTarget target, final Integer fallbackResId, Integer loadingResId, final ImageTask.OnImageListener listener) {
        display(target, fallbackResId, loadingResId, listener, null);
    }

    public void display(ImageTarget target, final Integer fallbackResId, Integer loadingResId, final ImageTask.OnImageListener listener, final Drawable fallbackDrawable) {
        if (loadingResId != null) setImageResource(loadingResId);

        if(target != null) {
            Context context = this.getContext();
            // The target is cast directly, so it has to be an ImageRequest; the shared ImageLoader
            // is created on first use.
            final ImageRequest request = (ImageRequest) target;

            if (ImageRequest.loader == null)
                ImageRequest.loader = new ImageLoader(context);

            Bitmap cachedBitmap = null;
            if (request.source != null)
                cachedBitmap = ImageRequest.loader.loadBitmap(request.source);
            if (cachedBitmap != null)
                setImageBitmap(cachedBitmap);
        }
        if (currentTask != null)
        {
            // The previous task is only flagged; it is not removed from the executor.
            currentTask.cancelled = true;
            currentTask = null;
        }
        currentTask = new ImageTask(getContext(), target);
        currentTask.imageListener = new ImageTask.OnImageListener() {
            @Override
            public void onImageLoaded(final Bitmap bitmap) {
                // Fallback order: loaded bitmap, then fallbackResId, then fallbackDrawable.
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                } else if (fallbackResId != null) {
                    setImageResource(fallbackResId);
                }
                else if (fallbackDrawable != null) setImageDrawable(fallbackDrawable);
                if (listener != null) listener.onImageLoaded(bitmap);
            }
        };
        executor.execute(currentTask);
    }

    public void displayUrl(final String url, int reqWidth, int reqHeight, Integer fallbackResId) {
        ImageSource source = new ImageSource(url, reqWidth, reqHeight);
        ImageRequest request = new ImageRequest(source);
        display(request, fallbackResId);
    }

    @Deprecated
    public void displayUrl(final String url, Integer fallbackResId) {
        display(buildRequest(url), fallbackResId);
    }

    /**
     * No loading image and no fallback resource are set on this path.
     */
    public void setImage(ImageTarget target) { display(target, null); }

    @Deprecated
    public void setImageUrl(String url) {
        setImage(buildRequest(url));
    }
}
