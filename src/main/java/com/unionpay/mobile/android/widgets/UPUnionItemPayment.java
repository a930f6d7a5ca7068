/*
 * Payment amount row with a current amount and a struck-through previous amount, both from an
 * inflated layout. setData puts the same placeholder in both. setRealMoneyText then sets the
 * current amount and shows the old one only when the two differ.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.model.gson.UPTextItem;
import com.unionpay.uppay.R;

public class UPUnionItemPayment extends RelativeLayout {

    public TextView valueView;
    public TextView oldValueView;

    public UPUnionItemPayment(Context context) {
        this(context, null);
    }

    public UPUnionItemPayment(Context context, AttributeSet attrs) {
        super(context, attrs);
        View vRoot = LayoutInflater.from(context).inflate(R.layout.upmp_widget_union_payment, this);
        initAttrs(attrs);
        bindViews(vRoot);
    }

    public final void initAttrs(AttributeSet attrs) {
    }

    public void bindViews(View root) {
        valueView = (TextView) root.findViewById(R.id.tv_payment_value);
        oldValueView = (TextView) root.findViewById(R.id.tv_payment_value_old);
        if (oldValueView != null) {
            Paint paint = oldValueView.getPaint();
            if (paint != null) {
                // Draws the old amount crossed out.
                paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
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

    public void setRealMoneyText(CharSequence text) {
        // Example: the old view shows "100.00". An empty text falls back to "100.00" and hides the
        // old view, while "90.00" shows both, with the old one crossed out.
        if (TextUtils.isEmpty(text) && oldValueView != null) {
            text = oldValueView.getText();
        }
        // A null text with no old view to fall back on changes nothing.
        if (valueView != null && text != null) {
            valueView.setText(text);
            valueView.setVisibility(View.VISIBLE);
            if (oldValueView != null) {
                if (text.equals(oldValueView.getText())) {
                    oldValueView.setVisibility(View.GONE);
                } else {
                    oldValueView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
