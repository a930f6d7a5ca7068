/*
 * Shows a payment amount next to an older amount drawn with a line through it. `setRealMoneyText`
 * hides the old amount when the two match and shows both when they differ.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.model.UPTextItem;

public class UPUnionItemPayment extends RelativeLayout {

    public TextView valueView;
    public TextView oldValueView;

    public UPUnionItemPayment(Context context) {
        this(context, null);
    }

    public UPUnionItemPayment(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(
                R.layout.upmp_widget_union_payment, this);
        initAttrs(attrs);
        initViews(root);
    }

    public final void initAttrs(AttributeSet attrs) {

    }

    public void initViews(View root) {
        valueView = (TextView) root.findViewById(R.id.tv_payment_value);
        oldValueView = (TextView) root.findViewById(R.id.tv_payment_value_old);
        // Replaces the old value's paint flags with only the strike-through flag, so that amount
        // is drawn crossed out.
        if (oldValueView != null) {
            Paint paint = oldValueView.getPaint();
            if (paint != null) {
                paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }

    /**
     * Both views get the same placeholder, so after this call the old amount matches the current
     * one.
     */
    public void setData(UPTextItem item) {
        if (valueView != null && item != null) {
            valueView.setText(item.getPlaceholder());
        }
        if (oldValueView != null && item != null) {
            oldValueView.setText(item.getPlaceholder());
        }
    }

    public void setMoneyText(CharSequence text) {
        if (valueView != null) {
            valueView.setText(text);
        }
        if (oldValueView != null) {
            oldValueView.setText(text);
        }
    }

    /**
     * Empty text falls back to the old amount. For example, with old "100.00": real "80.00" shows
     * both amounts, while real "" shows "100.00" once and hides the old view.
     */
    public void setRealMoneyText(CharSequence text) {
        if (TextUtils.isEmpty(text) && oldValueView != null) {
            text = oldValueView.getText();
        }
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
