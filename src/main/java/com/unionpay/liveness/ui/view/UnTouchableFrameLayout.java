/*
 * A FrameLayout that consumes every touch event reaching its own onTouchEvent. Touches that no
 * child handles therefore stop here and do not pass to views behind the layout. The four
 * constructors only forward to FrameLayout.
 */
package com.unionpay.liveness.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 不要重写 onInterceptTouchEvent 以便 子View 能够获取到 touch事件
 */
public class UnTouchableFrameLayout extends FrameLayout {
    public UnTouchableFrameLayout(@NonNull Context context) {
        super(context);
    }

    public UnTouchableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UnTouchableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * FrameLayout's four-argument constructor exists only from API 21, so this overload is for
     * those platform levels.
     */
    public UnTouchableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on ACTION_DOWN makes this layout the target for the rest of the gesture;
        // children still see events first, and because super is never called, click handling on
        // the layout itself never fires.
        return true;
    }

}
