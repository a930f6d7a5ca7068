/*
 * Draws a filled circular segment: the part of a 236dp circle that lies above the chord between
 * 210 and 330 degrees. The circle is centred horizontally, and its top edge sits 182dp below the
 * top of the view. The paint colour starts from the liveness_hint_bg resource, and setColor
 * replaces it for the next onDraw.
 */
package com.unionpay.liveness.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.unionpay.liveness.R;
import com.unionpay.liveness.utils.DensityUtils;

/**
 * 弧形背景
 */
public class UPArcHintBg extends View {

    private Context context;

    public UPArcHintBg(Context context) {
        this(context, null);
        this.context = context;
    }

    public UPArcHintBg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public UPArcHintBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The resource colour is the default that setColor replaces.
        paint.setColor(getResources().getColor(R.color.liveness_hint_bg));
    }

    /**
     * Field initializers run straight after super() in the three-argument constructor, so paint
     * already exists when that constructor sets its colour.
     */
    private int strokeWidth = 3;
    private Paint paint = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        // If dp2px returns 708 for 236 on a view 1080 pixels wide, left = 540 - 354 = 186 and
        // right = 186 + 708 = 894.
        float left = getWidth() / 2 - DensityUtils.dp2px(context, 236) / 2;
        float top = DensityUtils.dp2px(context, 182);
        float right = left + DensityUtils.dp2px(context, 236);
        float bottom = top + DensityUtils.dp2px(context, 236);
        // Android angles run clockwise from three o'clock, so 210 plus a 120 sweep spans the top
        // of the circle; with useCenter false and FILL style, the area between arc and chord is
        // filled, a band one quarter of the circle's height.
        canvas.drawArc(new RectF(left, top, right, bottom), 210, 120, false, paint);
    }

    /**
     * Does not call invalidate, so the new colour appears only when the view is next redrawn.
     */
    public void setColor(int color) {
        if (paint != null) {
            this.paint.setColor(color);
        }
    }


}
