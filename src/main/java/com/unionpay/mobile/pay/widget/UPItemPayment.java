/*
 * Shows a payment amount, with an optional struck-through previous amount beside it. The
 * constructor reads the optional oldValueTextSize attribute, then bindViews finds both text views,
 * removes their font padding and applies the strike-through and the size. setRealMoneyText shows
 * the actual amount and hides the old one when the two texts match.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.model.UPTextItem;

public class UPItemPayment extends RelativeLayout
{
    public TextView valueView;
    public TextView oldValueView;
    /**
     * Pixel size from the attribute. It is -1 when the attribute is absent and 0 when no attribute
     * set is given. Either value keeps the layout's own size.
     */
    public int oldValueTextSize;

    public UPItemPayment(Context context)
    {
        this(context, null);
    }

    public UPItemPayment(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.upmp_widget_payment, this);
        if (attrs != null)
        {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UPItemPayment);
            this.oldValueTextSize = typedArray.getDimensionPixelSize(R.styleable.UPItemPayment_oldValueTextSize, -1);
            typedArray.recycle();
        }
        // Must follow the attribute read, because bindViews applies oldValueTextSize.
        bindViews(view);
    }

    public void bindViews(View view)
    {
        this.valueView = ((TextView)view.findViewById(R.id.tv_payment_value));
        this.oldValueView = ((TextView)view.findViewById(R.id.tv_payment_value_old));
        if (this.valueView != null)
            this.valueView.setIncludeFontPadding(false);
        if (this.oldValueView != null)
        {
            // The old amount is drawn crossed out.
            this.oldValueView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            this.oldValueView.setIncludeFontPadding(false);
            // The unit matches the pixel size read from the attribute.
            if (this.oldValueTextSize > 0)
                this.oldValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.oldValueTextSize);
        }
    }

    /**
     * Both views receive the item's placeholder; a null item changes nothing.
     */
    public void setData(UPTextItem item)
    {
        if ((this.valueView != null) && (item != null))
            this.valueView.setText(item.getPlaceholder());
        if ((this.oldValueView != null) && (item != null))
            this.oldValueView.setText(item.getPlaceholder());
    }

    /**
     * Makes the old value visible for any argument, including null or empty.
     */
    public void setOldValue(String oldValue)
    {
        if (this.oldValueView != null)
        {
            this.oldValueView.setVisibility(View.VISIBLE);
            this.oldValueView.setText(oldValue);
        }
    }

    public void setOldValueVisibility(int visibility)
    {
        if (this.oldValueView != null)
            this.oldValueView.setVisibility(visibility);
    }

    /**
     * An empty amount falls back to the old value's own text. Example: amount "" takes the old
     * view's text object, equals matches it, and the old view is hidden. Amount "80.00" beside an
     * old "100.00" shows both.
     */
    public void setRealMoneyText(CharSequence amount)
    {
        CharSequence text = amount;
        if ((TextUtils.isEmpty(text)) && (this.oldValueView != null))
            text = this.oldValueView.getText();
        if ((this.valueView != null) && (text != null))
        {
            this.valueView.setText(text);
            this.valueView.setVisibility(View.VISIBLE);
            if (this.oldValueView != null)
            {
                if (text.equals(this.oldValueView.getText()))
                    this.oldValueView.setVisibility(View.GONE);
                else
                    this.oldValueView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unlike the other setters, this one and the two below use valueView directly, so they require
     * it to exist.
     */
    public void setValue(String value)
    {
        this.valueView.setText(value);
    }

    public void setValueColor(int color)
    {
        this.valueView.setTextColor(color);
    }

    public void setValueSize(float size)
    {
        // The single-argument setTextSize reads size in scaled pixels (sp).
        this.valueView.setTextSize(size);
    }
}
