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

/**
 * Label and value row for a result screen.
 */
public class UPItemResult extends RelativeLayout
{
    public TextView labelView;
    public TextView valueView;
    public int valueColor;
    public boolean singleLine;
    public boolean bold;

    public UPItemResult(Context paramContext)
    {
        this(paramContext, null);
    }

    public UPItemResult(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        View localView = LayoutInflater.from(paramContext).inflate(R.layout.upmp_item_result, this);
        // These defaults apply only when attributes are given; with no attribute set, singleLine and
        // bold keep false and valueColor keeps the default color. bindViews below applies them, so this read must come first.
        this.valueColor = AppUtils.getColor(paramContext, R.color.upmp_black_d9000000);
        if (paramAttributeSet != null)
        {
            TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.UPItemResult);
            this.singleLine = localTypedArray.getBoolean(R.styleable.UPItemResult_valueTextSingleLine, true);
            this.bold = localTypedArray.getBoolean(R.styleable.UPItemResult_valueTextBold, false);
            this.valueColor = localTypedArray.getColor(R.styleable.UPItemResult_valueTextColor, AppUtils.getColor(paramContext, R.color.upmp_black_d9000000));
            localTypedArray.recycle();
        }
        bindViews(localView);
    }

    public void bindViews(View paramView)
    {
        this.labelView = ((TextView)paramView.findViewById(R.id.tv_result_item_label));
        this.valueView = ((TextView)paramView.findViewById(R.id.tv_result_item_value));
        if (this.valueView != null)
        {
            this.valueView.setSingleLine(this.singleLine);
            this.valueView.setTextColor(this.valueColor);
            if (this.bold)
                this.valueView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * A null item changes nothing; a non-empty values list takes priority over getValue().
     */
    public void setData(UPTextItem paramUPTextItem)
    {
        if (paramUPTextItem == null)
            return;
        setLabel(paramUPTextItem.getLabel());
        List<String> localList = paramUPTextItem.getValues();
        Object localObject;
        if ((localList != null) && (localList.size() > 0))
        {
            // multiple values are shown one per line
            StringBuilder localStringBuilder = new StringBuilder();
            for (int i = 0; i < localList.size(); i++)
            {
                localStringBuilder.append((String)localList.get(i));
                // The separator goes only between entries: ["A","B","C"] gives "A\nB\nC", with no
                // trailing newline.
                if (i < -1 + localList.size())
                    localStringBuilder.append("\n");
            }
            localObject = localStringBuilder.toString();
        }
        else
            localObject = paramUPTextItem.getValue();
        setValue((String)localObject);
    }

    public void setLabel(String paramString)
    {
        if (this.labelView != null)
            this.labelView.setText(paramString);
    }

    public void setLabelParams(RelativeLayout.LayoutParams paramLayoutParams)
    {
        if (this.labelView != null)
            this.labelView.setLayoutParams(paramLayoutParams);
    }

    /**
     * The value view is made visible even for null or empty text.
     */
    public void setValue(String paramString)
    {
        if (this.valueView != null)
        {
            this.valueView.setText(paramString);
            this.valueView.setVisibility(View.VISIBLE);
        }
    }

    public void setValueColor(int paramInt)
    {
        if (this.valueView != null)
            this.valueView.setTextColor(paramInt);
    }
}
