package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.model.UPTextItem;

/**
 * Amount row with the current value and a struck-through old value.
 */
public class UPItemPayment extends RelativeLayout
{
    public TextView valueView;
    public TextView oldValueView;
    public int oldValueTextSize;

    public UPItemPayment(Context paramContext)
    {
        this(paramContext, null);
    }

    public UPItemPayment(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        View localView = LayoutInflater.from(paramContext).inflate(R.layout.upmp_widget_payment, this);
        // Attributes are read before bindViews, which applies oldValueTextSize; a missing
        // attribute gives -1, no attribute set leaves 0, and either way the layout's own size is
        // kept.
        if (paramAttributeSet != null)
        {
            TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.UPItemPayment);
            this.oldValueTextSize = localTypedArray.getDimensionPixelSize(R.styleable.UPItemPayment_oldValueTextSize, -1);
            localTypedArray.recycle();
        }
        bindViews(localView);
    }

    public void bindViews(View paramView)
    {
        this.valueView = ((TextView)paramView.findViewById(R.id.tv_payment_value));
        this.oldValueView = ((TextView)paramView.findViewById(R.id.tv_payment_value_old));
        if (this.valueView != null)
            this.valueView.setIncludeFontPadding(false);
        if (this.oldValueView != null)
        {
            // 16 is Paint.STRIKE_THRU_TEXT_FLAG, so the old amount is drawn crossed out.
            this.oldValueView.getPaint().setFlags(16);
            this.oldValueView.setIncludeFontPadding(false);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel size read from the
            // attribute.
            if (this.oldValueTextSize > 0)
                this.oldValueView.setTextSize(0, this.oldValueTextSize);
        }
    }

    /**
     * Both views get the same placeholder, so they start out equal.
     */
    public void setData(UPTextItem paramUPTextItem)
    {
        if ((this.valueView != null) && (paramUPTextItem != null))
            this.valueView.setText(paramUPTextItem.getPlaceholder());
        if ((this.oldValueView != null) && (paramUPTextItem != null))
            this.oldValueView.setText(paramUPTextItem.getPlaceholder());
    }

    public void setOldValue(String paramString)
    {
        if (this.oldValueView != null)
        {
            this.oldValueView.setVisibility(View.VISIBLE);
            this.oldValueView.setText(paramString);
        }
    }

    public void setOldValueVisibility(int paramInt)
    {
        if (this.oldValueView != null)
            this.oldValueView.setVisibility(paramInt);
    }

    /**
     * An empty amount falls back to the old value, which then hides the old view; differing texts,
     * such as "88.00" against "100.00", show both.
     */
    public void setRealMoneyText(CharSequence paramCharSequence)
    {
        CharSequence str = paramCharSequence;
        if ((TextUtils.isEmpty(str)) && (this.oldValueView != null))
            str = this.oldValueView.getText();
        if ((this.valueView != null) && (str != null))
        {
            this.valueView.setText(str);
            this.valueView.setVisibility(View.VISIBLE);
            if (this.oldValueView != null)
            {
                if (str.equals(this.oldValueView.getText()))
                    this.oldValueView.setVisibility(View.GONE);
                else
                    this.oldValueView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setValue(String paramString)
    {
        this.valueView.setText(paramString);
    }

    public void setValueColor(int paramInt)
    {
        this.valueView.setTextColor(paramInt);
    }

    /**
     * Size is in sp, unlike the pixel size applied to the old value.
     */
    public void setValueSize(float paramFloat)
    {
        this.valueView.setTextSize(paramFloat);
    }
}
