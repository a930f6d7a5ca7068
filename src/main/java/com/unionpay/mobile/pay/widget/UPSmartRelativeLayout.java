/*
 * Relative layout that picks between two layout ids: getLayoutId returns the care layout while
 * careMode is on and the normal one otherwise. careMode starts from whether the hosting context is
 * a LayoutProvider that reports isAvailable. The care XML attribute overrides that value when
 * present, and setPayMode can change it later. Subclasses supply getNormalLayoutId; unless
 * getCareLayoutId is overridden, both modes use the same id.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.interfc.LayoutProvider;

public abstract class UPSmartRelativeLayout extends RelativeLayout implements LayoutProvider {
    public boolean careMode = false;

    public UPSmartRelativeLayout(Context context) {
        this(context, null);
    }

    public UPSmartRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPSmartRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        boolean careMode = context instanceof LayoutProvider && ((LayoutProvider) context).isAvailable();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UPSmartRelativeLayout);
            careMode = a.getBoolean(R.styleable.UPSmartRelativeLayout_care, careMode);
            a.recycle();
        }
        this.careMode = careMode;
    }

    @Override
    public boolean isAvailable() {
        return careMode;
    }

    public int getCareLayoutId() {
        return getNormalLayoutId();
    }

    public int getLayoutId() {
        return careMode ? getCareLayoutId() : getNormalLayoutId();
    }

    public void setPayMode(boolean careMode) {
        this.careMode = careMode;
    }
}
