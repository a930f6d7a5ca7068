package com.unionpay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view the payment screens' layouts and adapters use.
 */
public class UPTextView extends TextView {

    public UPTextView(Context context) {
        super(context);
    }

    public UPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UPTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
