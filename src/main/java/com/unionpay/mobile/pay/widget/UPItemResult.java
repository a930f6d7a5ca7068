/*
 * Shows one label and value row of a result screen. The constructor resolves the value's colour,
 * single-line and bold settings from XML attributes, then bindViews applies them to the value
 * view. setData fills the row from a UPTextItem, preferring its list of values, joined by line
 * breaks, over its single value.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.model.UPTextItem;
import com.unionpay.mobile.pay.utils.AppUtils;

import java.util.List;

public class UPItemResult extends RelativeLayout
{
    public TextView labelView;
    public TextView valueView;
    public int valueColor;
    public boolean singleLine;
    public boolean bold;

    public UPItemResult(Context context)
    {
        this(context, null);
    }

    public UPItemResult(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.upmp_item_result, this);
        // The singleLine and bold defaults apply only when attributes are given; with no attribute
        // set, both keep false. valueColor's default applies either way. bindViews below applies
        // them, so this read must come first.
        this.valueColor = AppUtils.getColor(context, R.color.upmp_black_d9000000);
        if (attrs != null)
        {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UPItemResult);
            // When an attribute set is given but lacks this attribute, the value is single-line by
            // default.
            this.singleLine = typedArray.getBoolean(R.styleable.UPItemResult_valueTextSingleLine, true);
            this.bold = typedArray.getBoolean(R.styleable.UPItemResult_valueTextBold, false);
            this.valueColor = typedArray.getColor(R.styleable.UPItemResult_valueTextColor, this.valueColor);
            typedArray.recycle();
        }
        bindViews(view);
    }

    public void bindViews(View view)
    {
        this.labelView = ((TextView)view.findViewById(R.id.tv_result_item_label));
        this.valueView = ((TextView)view.findViewById(R.id.tv_result_item_value));
        if (this.valueView != null)
        {
            this.valueView.setSingleLine(this.singleLine);
            this.valueView.setTextColor(this.valueColor);
            if (this.bold)
                this.valueView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * A null item leaves the row untouched.
     */
    public void setData(UPTextItem item)
    {
        if (item == null)
            return;
        setLabel(item.getLabel());
        List<String> values = item.getValues();
        Object value;
        if ((values != null) && (values.size() > 0))
        {
            // multiple values are shown one per line
            StringBuilder joined = new StringBuilder();
            for (int index = 0; index < values.size(); index++)
            {
                joined.append(values.get(index));
                // A separator goes only between entries: ["A", "B", "C"] becomes "A\nB\nC", with
                // no trailing break.
                if (index < -1 + values.size())
                    joined.append("\n");
            }
            value = joined.toString();
        }
        else
            value = item.getValue();
        setValue((String)value);
    }

    public void setLabel(String label)
    {
        if (this.labelView != null)
            this.labelView.setText(label);
    }

    /**
     * The params should be RelativeLayout params, since the label is positioned inside this
     * RelativeLayout.
     */
    public void setLabelParams(RelativeLayout.LayoutParams params)
    {
        if (this.labelView != null)
            this.labelView.setLayoutParams(params);
    }

    /**
     * Also makes the value visible, whatever the text.
     */
    public void setValue(String value)
    {
        if (this.valueView != null)
        {
            this.valueView.setText(value);
            this.valueView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Overrides, for this instance, the colour resolved from attributes.
     */
    public void setValueColor(int color)
    {
        if (this.valueView != null)
            this.valueView.setTextColor(color);
    }
}
