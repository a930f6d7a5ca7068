/*
 * Shows a final payment amount together with a struck-through previous amount. The constructor
 * reads oldValueTextSize from XML before calling initViews, because initViews applies that size
 * when it styles the old-value view. setData writes the item's placeholder into both views.
 * setOldValue and setOldValueVisibility control whether the old amount is displayed.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.model.gson.UPTextItem;
import com.unionpay.uppay.R;

/**
 * 收银台最终付款信息栏
 */
public class UPItemPayment extends RelativeLayout {

    public TextView valueView, oldValueView;
    public int oldValueTextSize;

    public UPItemPayment(Context context) {
        this(context, null);
    }

    public UPItemPayment(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.upmp_widget_payment, this);

        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.UPItemPayment);
            {
                // Pixel size. It is -1 when the attribute is absent and stays 0 without an
                // AttributeSet; initViews skips both cases.
                oldValueTextSize = attributes.getDimensionPixelSize(R.styleable.UPItemPayment_oldValueTextSize, -1);
            }
            attributes.recycle();
        }
        initViews(view);
    }

    public void initViews(View view) {
        valueView = view.findViewById(R.id.tv_payment_value);
        oldValueView = view.findViewById(R.id.tv_payment_value_old);
        if (valueView != null) {
            // Dropping font padding lets the text sit flush with the view's bounds.
            valueView.setIncludeFontPadding(false);
        }
        if (oldValueView != null) {
            // The paint's flags are replaced by the strike-through flag, which draws the old
            // amount crossed out.
            oldValueView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            oldValueView.setIncludeFontPadding(false);
            if (oldValueTextSize > 0) {
                // COMPLEX_UNIT_PX is used because the attribute was read with
                // getDimensionPixelSize; plain setTextSize would treat the number as sp.
                oldValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, oldValueTextSize);
            }
        }
    }

    public void setData(UPTextItem data) {
        if (valueView != null && data != null) {
            valueView.setText(data.getPlaceholder());
        }
        if (oldValueView != null && data != null) {
            oldValueView.setText(data.getPlaceholder());
        }
    }

    public void setValue(String text) {
        valueView.setText(text);
    }

    public void setValueSize(float size) {
        valueView.setTextSize(size);
    }

    public void setValueColor(int color) {
        valueView.setTextColor(color);
    }

    public void setOldValue(String text) {
        if (oldValueView != null) {
            // Setting text also makes the view visible, so a hidden old value reappears whenever a
            // new one is given.
            oldValueView.setVisibility(VISIBLE);
            oldValueView.setText(text);
        }
    }

    public void setOldValueVisibility(int visible) {
        if (oldValueView != null) {
            oldValueView.setVisibility(visible);
        }
    }
}
