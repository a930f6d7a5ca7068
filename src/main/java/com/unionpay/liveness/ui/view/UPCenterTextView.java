package com.unionpay.liveness.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Draws its text through its own StaticLayout, with each line centred across the full view width.
 */
public class UPCenterTextView extends TextView {

    public UPCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private StaticLayout layout;
    private TextPaint textPaint;

    // 按当前宽度重建居中的文字布局
    private void updateLayout() {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());
        layout = new StaticLayout(getText(), textPaint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Does not call super, so this layout replaces TextView's own text rendering.
        updateLayout();
        layout.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The layout is rebuilt on size changes and before each draw, and it captures the text, size
        // and colour at that moment.
        updateLayout();
    }
}
