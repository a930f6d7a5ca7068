/*
 * Text view that shows the placeholder string of a UPTextItem; setData ignores null and keeps the
 * current text.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.unionpay.mobile.android.model.gson.UPTextItem;

public class UPOrderInfoText extends TextView {

    public UPOrderInfoText(Context context) {
        super(context);
    }

    public UPOrderInfoText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {

    }

    public void setData(UPTextItem data) {
        if (data == null) {
            return;
        }
        // Only the placeholder is shown; the item's label is not read here.
        setText(data.getPlaceholder());
    }
}
