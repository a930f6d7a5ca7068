/*
 * Draws the same filled top segment as UPArcHintBg, but from a larger 280dp circle whose top edge
 * sits 192dp below the view's top. The three constructors chain into the last one, which sets the
 * default colour from liveness_hint_bg, and setColor replaces that colour for later draws.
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

public class UPArcHintBgAged extends View {
    private Context context;

    public UPArcHintBgAged(Context context) {
        this(context, null);
        this.context = context;
    }

    public UPArcHintBgAged(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public UPArcHintBgAged(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The resource colour is the default that setColor replaces.
        paint.setColor(getResources().getColor(R.color.liveness_hint_bg));
    }

    private int strokeWidth = 3;
    private Paint paint = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        // If dp2px returns 840 for 280 on a view 1080 pixels wide, left = 540 - 420 = 120 and
        // right = 960.
        float left = getWidth() / 2 - DensityUtils.dp2px(context, 280) / 2;
        float top = DensityUtils.dp2px(context, 192);
        float right = left + DensityUtils.dp2px(context, 280);
        float bottom = top + DensityUtils.dp2px(context, 280);
        // A start of 210 and a sweep of 120 cover the top of the circle; because useCenter is
        // false, the fill stops at the chord, leaving a band one quarter of the diameter deep.
        canvas.drawArc(new RectF(left, top, right, bottom), 210, 120, false, paint);
    }

    /**
     * The null check cannot fail once construction ends, since paint is assigned in its field
     * initializer.
     */
    public void setColor(int color) {
        if (paint != null) {
            this.paint.setColor(color);
        }
    }
}
