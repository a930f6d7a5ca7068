/*
 * Shows a result row: a label plus up to three value lines. The label colour, value colour, value
 * single-line setting and label maximum width come from XML attributes, with set defaults when
 * none are given. `setData` takes the label and the first three values of an item. With no values
 * it falls back to the item's single value.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.model.UPTextItem;
import com.unionpay.mobile.pay.utils.AppUtils;

import java.util.List;

public class UPUnionItemResult extends RelativeLayout {

    public TextView labelView;
    public TextView valueView;
    public TextView valueTwoView;
    public TextView valueThreeView;
    /**
     * -1 means no maximum width, and `initViews` applies the width only when it is zero or more.
     */
    public int labelMaxWidth = -1;
    public int labelTextColor;
    public int valueTextColor;
    public boolean valueSingleLine;

    public UPUnionItemResult(Context context) {
        this(context, null);
    }

    public UPUnionItemResult(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(
                R.layout.upmp_item_union_result, this);
        // The defaults apply without attrs too; the attribute read falls back to them.
        labelTextColor = AppUtils.getColor(context, R.color.upmp_black_ff666666);
        valueTextColor = AppUtils.getColor(context, R.color.upmp_black_ff333333);
        valueSingleLine = true;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UPUnionItemResult);
            labelTextColor = typedArray.getColor(R.styleable.UPUnionItemResult_labelTextColor, labelTextColor);
            valueTextColor = typedArray.getColor(R.styleable.UPUnionItemResult_valueTextColor, valueTextColor);
            valueSingleLine = typedArray.getBoolean(R.styleable.UPUnionItemResult_valueTextSingleLine, valueSingleLine);
            labelMaxWidth = typedArray.getDimensionPixelSize(R.styleable.UPUnionItemResult_labelMaxWidth, -1);
            typedArray.recycle();
        }
        // Must run after the attributes are read, because it applies the chosen colours, line mode
        // and width to the looked-up views.
        initViews(root);
    }

    public void initViews(View root) {
        labelView = (TextView) root.findViewById(R.id.tv_result_item_label);
        valueView = (TextView) root.findViewById(R.id.tv_result_item_value);
        UPSmartImageView iconView = (UPSmartImageView) root
                .findViewById(R.id.iv_result_item_icon);
        valueTwoView = (TextView) root.findViewById(R.id.tv_result_item_value_two);
        valueThreeView = (TextView) root.findViewById(R.id.tv_result_item_value_three);
        if (labelView != null) {
            labelView.setTextColor(labelTextColor);
            if (labelMaxWidth >= 0) {
                labelView.setMaxWidth(labelMaxWidth);
            }
        }
        if (valueView != null) {
            valueView.setTextColor(valueTextColor);
            valueView.setSingleLine(valueSingleLine);
        }
    }

    /**
     * A null item is ignored. Values beyond the third are dropped. The second and third lines are
     * only set, and made visible, when the list is long enough, so lines shown by an earlier call
     * stay visible.
     */
    public void setData(UPTextItem item) {
        if (item != null) {
            setLabel(item.getLabel());
            List<String> values = item.getValues();
            if (values != null && values.size() > 0) {
                setValue(values.get(0));
                if(values.size()>1)
                    setValue2(values.get(1));
                if(values.size()>2)
                    setValue3(values.get(2));
            } else {
                setValue(item.getValue());
            }
        }
    }

    public void setLabel(String val) {
        if (labelView != null) {
            labelView.setText(val);
        }
    }

    public void setLabelParams(RelativeLayout.LayoutParams params){
        if(labelView!=null){
            labelView.setLayoutParams(params);
        }
    }

    public void setValue(String val) {
        if (valueView != null) {
            valueView.setText(val);
        }
    }

    /**
     * Makes the second line visible. No method here hides it again.
     */
    public void setValue2(String val) {
        if (valueTwoView != null) {
            valueTwoView.setText(val);
            valueTwoView.setVisibility(View.VISIBLE);
        }
    }

    public void setValue3(String val){
        if(valueThreeView != null){
            valueThreeView.setText(val);
            valueThreeView.setVisibility(View.VISIBLE);
        }
    }

    public void setValueColor(int color){
        if (valueView != null) {
            valueView.setTextColor(color);
        }
    }

    /**
     * Unlike `setData`, a null or empty list changes nothing rather than falling back to a single
     * value.
     */
    public void setValues(List<String> values) {
        if (values != null && values.size() > 0) {
            setValue(values.get(0));
            if(values.size()>1)
                setValue2(values.get(1));
            if(values.size()>2)
                setValue3(values.get(2));
        }
    }

}
