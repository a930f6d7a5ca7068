/*
 * Shows one label/value row of a payment result. XML attributes decide whether the value is
 * single-line, whether it is bold and what colour it uses. The constructor settles these fields
 * before initViews applies them to the views it finds. setData takes a UPTextItem and prefers its
 * list of values, joined one per line, over its single value.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.model.gson.UPTextItem;
import com.unionpay.mobile.android.utils.AppUtils;
import com.unionpay.uppay.R;

import java.util.List;

/**
 * 支付结果页展示的信息栏
 */
public class UPItemResult extends RelativeLayout {

    public TextView labelView, valueView;

    public boolean singleLine, bold;
    /**
     * Value text colour; it comes from the same colour resource by default, with or without XML
     * attributes.
     */
    public int valueColor;

    public UPItemResult(Context context) {
        this(context, null);
    }

    public UPItemResult(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.upmp_item_result, this);

        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.UPItemResult);
            {
                // The defaults are single-line and not bold. Without XML attributes, the same
                // defaults are applied below.
                singleLine = attributes.getBoolean(R.styleable.UPItemResult_valueTextSingleLine, true);
                bold = attributes.getBoolean(R.styleable.UPItemResult_valueTextBold, false);
                valueColor = attributes.getColor(R.styleable.UPItemResult_valueTextColor, AppUtils.getColor(context, R.color.upmp_black_d9000000));
            }
            attributes.recycle();
        } else {
            singleLine = true;
            valueColor = AppUtils.getColor(context, R.color.upmp_black_d9000000);
        }
        // Must come after the attributes are read, since initViews uses singleLine, bold and
        // valueColor.
        initViews(view);
    }

    public void initViews(View view) {
        labelView = view.findViewById(R.id.tv_result_item_label);
        valueView = view.findViewById(R.id.tv_result_item_value);
        if (valueView != null) {
            valueView.setSingleLine(singleLine);
            valueView.setTextColor(valueColor);
            // Bold is only ever applied, never reset, so a value that is not bold keeps the
            // layout's own typeface.
            if (bold) {
                valueView.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
    }

    public void setData(UPTextItem data) {
        // Null data leaves the row unchanged.
        if (data == null) return;
        setLabel(data.getLabel());
        List<String> values = data.getValues();
        String strValue = null;
        // Example: values ["A", "B", "C"] become "A\nB\nC"; an empty or null list falls back to
        // getValue.
        if (values != null && values.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < values.size(); i++) {
                builder.append(values.get(i));
                if (i < values.size() - 1) {
                    builder.append("\n");
                }
            }
            strValue = builder.toString();
        } else {
            strValue = data.getValue();
        }
        setValue(strValue);
    }

    public void setLabel(String value) {
        if (labelView != null) {
            labelView.setText(value);
        }
    }

    public void setValue(String value) {
        if (valueView != null) {
            valueView.setText(value);
            // The value is made visible on every call, even when the text is null.
            valueView.setVisibility(VISIBLE);
        }
    }

    public void setValueColor(int color) {
        if (valueView != null) {
            valueView.setTextColor(color);
        }
    }

    public void setLabelParams(LayoutParams params) {
        if (labelView != null) {
            labelView.setLayoutParams(params);
        }
    }
}
