/*
 * When wrapChar is on and the width spec is AT_MOST, this text view shrinks its width to the
 * measured text plus padding, so it fits its content instead of taking the full allowed width.
 * Ellipsized text is first cut to the available width and only then measured.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.unionpay.mobile.pay.R;
import com.unionpay.widget.UPTextView;

public class UPWrapTextView extends UPTextView {

    /**
     * Read from the styleable attribute in the constructor; false keeps normal measuring.
     */
    public boolean wrapChar = false;

    public UPWrapTextView(Context context) {
        this(context, null, 0);
    }

    public UPWrapTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPWrapTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UPWrapTextView);
            this.wrapChar = a.getBoolean(R.styleable.UPWrapTextView_warpChar, false);
            a.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (wrapChar) {
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            // Width left for text; e.g. a 300 px AT_MOST spec with 16 px padding on each side
            // leaves 268 px.
            int totalWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            if (totalWidth > 0 && mode == MeasureSpec.AT_MOST ) {
                TextPaint paint = getPaint();
                CharSequence text = getText();
                // 处理省略号
                if (TextUtils.TruncateAt.START.equals(getEllipsize())
                        || TextUtils.TruncateAt.MIDDLE.equals(getEllipsize())
                        || TextUtils.TruncateAt.END.equals(getEllipsize())) {
                    // 根据传入的宽度截断
                    text = TextUtils.ellipsize(text, paint, totalWidth, getEllipsize());
                }
                int width = 0;
                if (!TextUtils.isEmpty(text)) {
                    // 默认宽度是文本的宽度
                    width = (int) paint.measureText(text.toString());
                } else {
                    // 当文本为空，ellipsize为END，且省略号可以容纳在可用宽度内时，默认的宽度为省略号的宽度。
                    if (TextUtils.TruncateAt.END.equals(getEllipsize())) {
                        // An ellipsis wider than the space available sets the width to zero,
                        // leaving only the padding.
                        width = (int) paint.measureText("\u2026");
                        if (width > totalWidth) {
                            width = 0;
                        }
                    }
                }
                if (width >= 0) {
                    // 加上padding
                    width += getPaddingLeft();
                    width += getPaddingRight();
                    // Passing AT_MOST with the content width lets the superclass lay out text
                    // within that limit; e.g. text 120 px wide plus 32 px padding gives a 152 px
                    // limit.
                    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightMeasureSpec);
                    return ;
                }
            }
        }
        // Reached when wrapChar is off, the spec is EXACTLY or UNSPECIFIED, or no width remains
        // after padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
