/*
 * Hosts a CwCameraPreview that fills this frame and lets the page style it. A foreground drawable
 * is drawn over the preview as a mask, and the frame's background colour fills whatever the
 * preview and mask leave uncovered.
 */
package cn.lansatec.libproject.camera;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 活体页面的相机区域：预览视图加上圆形遮罩
 */
public class CwCameraView extends FrameLayout {
    private final CwCameraPreview impl;

    public CwCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        impl = new CwCameraPreview(context);
        addView(impl, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public CwCameraPreview getImpl() {
        return impl;
    }

    /**
     * 圆形预览：遮罩盖在预览之上，遮罩外区域用背景色
     */
    public void roundPreview(int maskRes, int backgroundColorRes, Drawable border) {
        // A supplied border takes precedence over the mask resource. Context.getDrawable needs API
        // 21, and Context.getColor needs API 23.
        setForeground(border != null ? border : getContext().getDrawable(maskRes));
        setBackgroundColor(getContext().getColor(backgroundColorRes));
    }

    /**
     * 低版本系统不支持遮罩时使用的背景色
     */
    public void setLowAndroidVersionMask(int lowVersionColor, int defaultColor) {
        // Below API 23 the low-version colour is used, otherwise the default; on API 22, for
        // example, lowVersionColor is applied.
        setBackgroundColor(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M ? lowVersionColor : defaultColor);
    }
}
