/*
 * Result row with a label, up to three value lines and an optional icon, built from an inflated
 * layout. Colors and the single-line flag come from XML attributes, or from the same defaults when
 * there are none. bindViews applies these values to the found views, so it must run after they are
 * read. setData fills the label and values from a UPTextItem.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.model.gson.UPTextItem;
import com.unionpay.mobile.android.utils.AppUtils;
import com.unionpay.uppay.R;

import java.util.List;

public class UPUnionItemResult extends RelativeLayout {

    public int labelColor;
    public int valueColor;
    public boolean valueSingleLine;

    public TextView labelView;
    public TextView valueView;
    public TextView valueView2;
    public TextView valueView3;
    public UPSmartImageView iconView;

    public UPUnionItemResult(Context context) {
        this(context, null);
    }

    public UPUnionItemResult(Context context, AttributeSet attrs) {
        super(context, attrs);
        View vRoot = LayoutInflater.from(context).inflate(R.layout.upmp_item_union_result, this);
        // Without attrs the same defaults as the attribute read are used.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UPUnionItemResult);
            labelColor = typedArray.getColor(R.styleable.UPUnionItemResult_labelTextColor, AppUtils.getColor(context, R.color.upmp_black_ff666666));
            valueColor = typedArray.getColor(R.styleable.UPUnionItemResult_valueTextColor, AppUtils.getColor(context, R.color.upmp_black_ff333333));
            valueSingleLine = typedArray.getBoolean(R.styleable.UPUnionItemResult_valueTextSingleLine, true);
            // Recycled once the three values are read.
            typedArray.recycle();
        } else {
            labelColor = AppUtils.getColor(context, R.color.upmp_black_ff666666);
            valueColor = AppUtils.getColor(context, R.color.upmp_black_ff333333);
            valueSingleLine = true;
        }
        // Runs last because it applies labelColor, valueColor and valueSingleLine, which were set
        // above.
        bindViews(vRoot);
    }

    public void bindViews(View root) {
        labelView = (TextView) root.findViewById(R.id.tv_result_item_label);
        valueView = (TextView) root.findViewById(R.id.tv_result_item_value);
        iconView = (UPSmartImageView) root.findViewById(R.id.iv_result_item_icon);
        valueView2 = (TextView) root.findViewById(R.id.tv_result_item_value_two);
        valueView3 = (TextView) root.findViewById(R.id.tv_result_item_value_three);
        if (labelView != null) {
            labelView.setTextColor(labelColor);
        }
        if (valueView != null) {
            valueView.setTextColor(valueColor);
            valueView.setSingleLine(valueSingleLine);
        }
    }

    public void setIcon(String url, int defaultResId) {
        if (iconView != null) {
            iconView.loadImageUrl(url, defaultResId);
            // The icon is shown on the first call and stays visible, since nothing here hides it
            // again.
            iconView.setVisibility(View.VISIBLE);
        }
    }

    public void setData(UPTextItem data) {
        // A null item leaves the row's earlier content unchanged.
        if (data == null) {
            return;
        }
        setLabel(data.getLabel());
        List<String> values = data.getValues();
        // Example: values ["A", "B"] set value "A" and value2 "B" and leave value3 untouched. An
        // empty or missing list uses the single getValue instead.
        if (values != null && values.size() > 0) {
            setValue(values.get(0));
            if (values.size() > 1) {
                setValue2(values.get(1));
            }
            if (values.size() > 2) {
                setValue3(values.get(2));
            }
        } else {
            setValue(data.getValue());
        }
    }

    public void setLabel(String label) {
        if (labelView != null) {
            labelView.setText(label);
        }
    }

    public void setLabelParams(RelativeLayout.LayoutParams params) {
        if (labelView != null) {
            labelView.setLayoutParams(params);
        }
    }

    public void setValue(String value) {
        if (valueView != null) {
            valueView.setText(value);
        }
    }

    public void setValue2(String value2) {
        // Lines two and three become visible when set and are never hidden here, so a row reused
        // with fewer values keeps its old lines.
        if (valueView2 != null) {
            valueView2.setText(value2);
            valueView2.setVisibility(View.VISIBLE);
        }
    }

    public void setValue3(String value3) {
        if (valueView3 != null) {
            valueView3.setText(value3);
            valueView3.setVisibility(View.VISIBLE);
        }
    }

    public void setValueColor(int color) {
        // Only the first value line gets the color, and lines two and three keep their layout
        // color.
        if (valueView != null) {
            valueView.setTextColor(color);
        }
    }
}
