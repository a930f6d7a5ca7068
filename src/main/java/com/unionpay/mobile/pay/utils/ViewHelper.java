/*
 * Builds UI pieces for the pay screens: a single-color copy of a bitmap resource, a solid
 * rounded-rectangle shape with chosen corners rounded, and an inflated contract hint view whose
 * close button takes it off the window manager. The close button goes through
 * DebouncedClickListener and removeViewSafely, and a failure there is only logged.
 */
package com.unionpay.mobile.pay.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;

import java.util.Arrays;

public final class ViewHelper {

    private static final int[] STATE_ENABLED_SET = {android.R.attr.state_enabled};
    private static final int[] STATE_FOCUSED_SET = {android.R.attr.state_focused};
    private static final int[] STATE_DISABLED_SET = {-android.R.attr.state_enabled};
    private static final int[] STATE_ENABLED_PRESSED_SET = {android.R.attr.state_enabled, android.R.attr.state_pressed};
    private static final int[] STATE_ENABLED_FOCUSED_SET = {android.R.attr.state_enabled, android.R.attr.state_focused};
    private static final int[] STATE_ENABLED_CHECKED_SET = {android.R.attr.state_enabled, android.R.attr.state_checked};
    
    /**
     * Every pixel except fully transparent black (0x00000000) and fully transparent white
     * (0x00ffffff) is set to the solid color, so partly transparent edge pixels also take the full
     * color. Non-bitmap drawables, a null result and any exception all return what getDrawableSafe
     * gave.
     */
    public static Drawable tintBitmapDrawable(Context context, int resId, int color) {
        Drawable drawable = AppUtils.getDrawableSafe(context, resId);
        try {
            if (drawable instanceof BitmapDrawable) {
                // 得到当前绘制的bitmap
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // 得到当前bitmap的宽高
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // 逐点绘制
                for (int i = 0; i < height; ++i) {
                    for (int j = 0; j < width; ++j) {
                        if (bitmap.getPixel(j, i) == 0x00000000 || bitmap.getPixel(j, i) == 0x00ffffff) {
                            newBitmap.setPixel(j, i, bitmap.getPixel(j, i));
                        } else {
                            newBitmap.setPixel(j, i, color);
                        }
                    }
                }
                drawable = new BitmapDrawable(newBitmap);
            }
        } catch (Exception e) {

        }
        return drawable;
    }

    /**
     * corner is a bit mask in RoundRectShape's clockwise order: 0x1 top-left, 0x2 top-right, 0x4
     * bottom-right, 0x8 bottom-left, each setting that corner's x and y radius. For example,
     * corner 0x3 with radius 8 rounds only the top two corners, and 0 gives square corners.
     */
    public static ShapeDrawable createRoundRectDrawable(int color, int corner, float radius) {
        float[] radii = new float[8];
        Arrays.fill(radii, 0f);
        if (corner != 0) {
            if ((corner & 0x1) != 0) {
                radii[0] = radii[1] = radius;
            }
            if ((corner & 0x2) != 0) {
                radii[2] = radii[3] = radius;
            }
            if ((corner & 0x4) != 0) {
                radii[4] = radii[5] = radius;
            }
            if ((corner & 0x8) != 0) {
                radii[6] = radii[7] = radius;
            }
        }
        RoundRectShape roundRectShape = new RoundRectShape(radii, null, null);

        ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
        // FILL_AND_STROKE paints the fill plus a 1-pixel outline in the same color.
        drawable.getPaint().setStrokeWidth(1f);
        drawable.getPaint().setColor(color);
        drawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        return drawable;
    }

    /**
     * Inflating with a null parent ignores the root element's layout attributes; a missing view id
     * or any inflation error returns null. The close listener keeps both context and contractView
     * so it can remove the view later.
     */
    public static View createContractHintView(final Context context, CharSequence hintSequence) {
        try {
            final View contractView = LayoutInflater.from(context).inflate(R.layout.upmp_view_contract_hint, null);
            ((TextView) contractView.findViewById(R.id.tv_contract_hint)).setText(hintSequence);
            ImageView ivClose = (ImageView) contractView.findViewById(R.id.iv_close);
            ivClose.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    removeViewSafely(context, contractView);
                }
            });
            return contractView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * WindowManager.removeView throws if the view is not attached there; the exception is only
     * printed, so a second close does nothing beyond logging.
     */
    public static void removeViewSafely(Context context, View view) {
        if (null != view) {
            try {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                wm.removeView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
