/*
 * A SurfaceView that clips everything it draws to a circle whose diameter is the width it was
 * given in measurement. onMeasure stores that width in viewWidth and draw reads it, so a measure
 * pass must come first, otherwise the radius is zero. onSizeChanged passes the screen size, not
 * the view's size, to the superclass, and two static helpers read fresh display metrics on each
 * call.
 */
package com.unionpay.liveness.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceView;
import android.view.WindowManager;

/**
 * 按控件宽度裁剪成圆形的 SurfaceView
 */
public class UPCircleSurfaceView extends SurfaceView {
    public UPCircleSurfaceView(Context context) {
        super(context);
    }

    public UPCircleSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UPCircleSurfaceView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int viewWidth;

    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight(Context context) {
        // The context must supply the window service; a new DisplayMetrics is filled on every call
        // rather than cached.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    public void draw(Canvas canvas) {
        Path path = new Path();
        // viewWidth / 2 is integer division done before the float conversion, so an odd width of
        // 721 gives a radius of 360, not 360.5.
        float radius = viewWidth / 2;
        // Using radius for the centre's x and y places the circle against the top-left corner, so
        // it touches the top edge whatever the view height is.
        path.addCircle(radius, radius, radius, Path.Direction.CCW);
        // From API 28, clipPath with REPLACE is not allowed for apps that target that level, so
        // newer devices use the one-argument form, which intersects with the current clip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            canvas.clipPath(path);
        } else {
            canvas.clipPath(path, Region.Op.REPLACE);
        }
        // The clip is applied before super.draw so that the background and all content drawn by
        // the superclass stay inside the circle.
        super.draw(canvas);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken as given, whatever the mode, so a parent measuring with
        // UNSPECIFIED can pass zero and leave the clip circle empty.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = width;
        setMeasuredDimension(width, height);
    }

    /**
     * 控件大小发生变化，改用屏幕宽高
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the values handed to super change; the measured dimensions and viewWidth keep the
        // sizes from onMeasure.
        w = getScreenWidth(getContext());
        h = getScreenHeight(getContext());
        Log.d("screenWidth", Integer.toString(w));
        Log.d("screenHeight", Integer.toString(h));
        super.onSizeChanged(w, h, oldw, oldh);
    }


}
