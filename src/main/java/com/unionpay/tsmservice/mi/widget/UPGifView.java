/*
 * Plays an animated GIF taken from a raw resource, set by attribute or setGifResource, or
 * downloaded from a URL by GifDownloadTask. onMeasure scales the movie to fit the measure specs,
 * onLayout centres it, and onDraw draws the frame for the elapsed time. While the view is playing
 * and visible, onDraw also schedules the next frame. pause and play freeze and resume the clock by
 * shifting mMovieStart.
 */
package com.unionpay.tsmservice.mi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.unionpay.tsmservice.mi.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class UPGifView extends View {

    /**
     * Duration used when {@link android.graphics.Movie#duration()} returns 0.
     */
    private static final int DEFAULT_MOVIE_VIEW_DURATION = 1000;

    private static final int INVALIDATE = 0;

    /**
     * Position in the movie in milliseconds, kept by updateAnimationTime between 0 and the
     * duration minus 1.
     */
    private int mCurrentAnimationTime;

    private float mLeft;

    private int mMeasuredMovieHeight;

    private int mMeasuredMovieWidth;

    private int mMovieResourceId;

    /**
     * Uptime in milliseconds taken as the movie's time 0; the value 0 means not yet started.
     */
    private long mMovieStart;

    private volatile boolean mPaused;

    /**
     * Ratio of drawn size to natural movie size, set in onMeasure. It also divides mLeft and mTop
     * because the canvas is scaled before drawing.
     */
    private float mScale;

    private float mTop;

    Movie movie;
    String mUrl;

    Handler mHandler = new GifRefreshHandler(this);
    private boolean mVisible = true;

    public UPGifView(Context context) {
        this(context, null);
    }

    public UPGifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPGifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setViewAttributes(context, attrs, defStyle);
    }

    private void drawMovieFrame(Canvas canvas) {
        /**
         * Set the current animation time
         */
        movie.setTime(mCurrentAnimationTime);

        /**
         * scale the Canvas to fit the view
         */
        canvas.save();
        canvas.scale(mScale, mScale);

        // The offsets are divided by the scale because canvas.scale multiplies them too: mLeft 30
        // at scale 0.5 is passed as 60 and lands at 30 pixels.
        movie.draw(canvas, mLeft / mScale, mTop / mScale);

        canvas.restore();
    }

    @SuppressLint("NewApi")
    private void invalidateView() {
        if (mVisible) {
            if (Build.VERSION.SDK_INT >= 16) {
                // On API 16 and above the redraw waits for the next animation frame instead of
                // invalidating at once.
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    private Movie readGifFromLocal() {
        if (TextUtils.isEmpty(mUrl)) {
            return null;
        }

        try {
            // The cache file name is the URL's hash code as decimal text. If getExternalCacheDir
            // returns null, the exception is caught and null is returned.
            File cacheFilePath = getContext().getExternalCacheDir().getAbsoluteFile();
            String file = mUrl.hashCode() + "";
            if (!cacheFilePath.exists()) {
                cacheFilePath.mkdirs();
            }

            movie = Movie.decodeFile(new File(cacheFilePath, file).getAbsolutePath());

            return movie;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private void readGifFromNet() {
        new GifDownloadTask(this).execute();
    }

    @SuppressLint("NewApi")
    private void setViewAttributes(Context context, AttributeSet attrs, int defStyle) {

        /**
         * Draw in a software layer
         */
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                com.unionpay.tsmservice.mi.Styleable.GifView, defStyle, R.style.Widget_GifView);

        /**
         * Index 0 is the gif resource, index 1 the paused flag
         */
        mMovieResourceId = typedArray.getResourceId(0, -1);
        mPaused = typedArray.getBoolean(1, false);
        typedArray.recycle();

        // -1 is the default given to getResourceId and means no resource was set in XML; movie
        // then stays null until one is set.
        if (mMovieResourceId != -1) {
            movie = Movie.decodeStream(getResources().openRawResource(mMovieResourceId));
        }
    }

    static byte[] streamToBytes(InputStream is) {
        ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
        byte[] buffer = new byte[1024];
        int len;
        try {
            // Reads 1024-byte chunks until read returns -1. An IOException ends the loop silently
            // and returns the bytes read so far; the stream is not closed here.
            while ((len = is.read(buffer)) >= 0) {
                os.write(buffer, 0, len);
            }
        } catch (IOException e) {
        }
        return os.toByteArray();
    }

    private void updateAnimationTime() {
        long now = SystemClock.uptimeMillis();

        // if mMovieStart equals 0, it's the first time.
        if (mMovieStart == 0) {
            mMovieStart = now;
        }

        int dur = movie.duration();

        if (dur == 0) {
            dur = DEFAULT_MOVIE_VIEW_DURATION;
        }

        // Example: start 1000, now 3500 and duration 1000 give 2500 % 1000 = 500. A duration of 0
        // is replaced by 1000 ms, so the modulo never divides by zero.
        mCurrentAnimationTime = (int) ((now - mMovieStart) % dur);
    }

    public int getGifResource() {
        return mMovieResourceId;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public boolean isPlaying() {
        return !mPaused;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            if (!mPaused) {
                updateAnimationTime();
                drawMovieFrame(canvas);
                // Invalidating after each drawn frame triggers the next onDraw, which forms the
                // animation loop. When paused, only the still frame is drawn and the loop stops.
                invalidateView();
            } else {
                drawMovieFrame(canvas);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Centres the movie: a view 300 wide with a movie measured 200 wide gives mLeft 50.
        mLeft = (getWidth() - mMeasuredMovieWidth) / 2f;
        mTop = (getHeight() - mMeasuredMovieHeight) / 2f;
        mVisible = getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            /**
             * Scale movie to fit within view, if necessary.
             */
            float scaleH = 1f;
            float scaleW = 1f;

            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                scaleW = (float) movieWidth / (float) MeasureSpec.getSize(widthMeasureSpec);
            }

            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                scaleH = (float) movieHeight / (float) MeasureSpec.getSize(heightMeasureSpec);
            }

            // The larger ratio decides, so the movie fits both ways. A 400x200 movie in 200x200
            // gives ratios 2 and 1, scale 0.5 and size 200x100; a smaller movie is enlarged the
            // same way.
            mScale = 1f / Math.max(scaleH, scaleW);
            mMeasuredMovieWidth = (int) (movieWidth * mScale);
            mMeasuredMovieHeight = (int) (movieHeight * mScale);
            setMeasuredDimension(mMeasuredMovieWidth, mMeasuredMovieHeight);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        mVisible = screenState == SCREEN_STATE_ON;

        invalidateView();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        mVisible = visibility == VISIBLE;

        invalidateView();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mVisible = visibility == VISIBLE;

        invalidateView();
    }

    public void pause() {
        if (!mPaused) {
            mPaused = true;
            invalidate();
        }
    }

    public void play() {
        if (mPaused) {
            mPaused = false;
            /**
             * in order to re-start play from the current time index, we need to set the
             * mMovieStart to (now - mCurrentAnimationTime).
             */
            mMovieStart = SystemClock.uptimeMillis() - mCurrentAnimationTime;
            invalidate();
        }
    }

    /**
     * Reset the time index of the Animation.
     */
    public void reset() {
        // Setting 0 makes the next updateAnimationTime take the current uptime as the new start.
        // reset does not redraw by itself.
        mMovieStart = 0;
        mCurrentAnimationTime = 0;
    }

    public void setGifResource(int mMovieResourceId) {
        this.mMovieResourceId = mMovieResourceId;
        movie = Movie.decodeStream(getResources().openRawResource(this.mMovieResourceId));
        requestLayout();

    }

    /**
     * 设置 gif url
     */
    public void setGifUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            mUrl = url;
            // mUrl is set before the download task starts because the task reads it.
            readGifFromNet();
        }
    }
}
