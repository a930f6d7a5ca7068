package com.unionpay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list view that, inside a scroll view, measures all its rows instead of scrolling itself.
 */
public class UPListView extends ListView {
    private boolean inScrollView;

    public UPListView(Context context) {
        super(context);
    }

    public UPListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInScrollView(boolean inScrollView) {
        this.inScrollView = inScrollView;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (inScrollView) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
