/*
 * TextView whose setData shows the placeholder of a given text item and ignores null, which keeps
 * the previous text.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.unionpay.mobile.pay.model.UPTextItem;

/**
 * 可根据data设置text内容的TextView
 */
public class UPOrderInfoText extends TextView {

    public UPOrderInfoText(Context context) {
        super(context);
    }

    public UPOrderInfoText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyAttributes(attributeSet);
    }

    public final void applyAttributes(AttributeSet attrs) {
    }

    /**
     * Only the placeholder is shown; the item's other fields are not read here.
     */
    public void setData(UPTextItem data) {
        if(data != null) {
            this.setText(data.getPlaceholder());
        }
    }

}
