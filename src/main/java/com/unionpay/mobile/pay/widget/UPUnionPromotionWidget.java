/*
 * Row that shows a promotion's label, value and name. The constructor inflates the layout into
 * this view and binds the three text views. setData fills the label and value from a text item,
 * and the setPromotion methods then override the value or name, hiding that view when the new text
 * is empty.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.model.UPTextItem;

public class UPUnionPromotionWidget extends RelativeLayout {

	public TextView labelView;

	public TextView valueView;

	public TextView nameView;

	public UPUnionPromotionWidget(final Context context) {
		this(context, null);
	}

	public UPUnionPromotionWidget(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		View root = LayoutInflater.from(context).inflate(R.layout.upmp_widget_union_promotion, this);
		initLayout();
		bindViews(root);
	}

	public final void initLayout() {

	}

	public void bindViews(View root) {
		labelView = (TextView)root.findViewById(R.id.tv_promotion_label);
		valueView = (TextView)root.findViewById(R.id.tv_promotion_value);
		nameView = (TextView)root.findViewById(R.id.tv_promotion_name);
		ImageView arrowView = (ImageView)root.findViewById(R.id.iv_promotion_arrow);
	}

	/**
	 * A null item leaves every view unchanged; the item's placeholder goes into the value view.
	 */
	public void setData(final UPTextItem item) {
		if (item != null) {
			if (labelView != null) {
				labelView.setText(item.getLabel());
			}
			if (valueView != null) {
				valueView.setText(item.getPlaceholder());
			}
		}
	}

	/**
	 * A null or empty name is still set as the text but hides the view; any other name shows it.
	 */
	public void setPromotionName(final String name) {
		if (nameView != null) {
			nameView.setText(name);
			nameView.setVisibility(TextUtils.isEmpty(name) ? GONE : VISIBLE);
		}
	}

	/**
	 * An empty or null value hides the value view; any other value shows it.
	 */
	public void setPromotionValue(final String value) {
		if (labelView != null) {
			valueView.setText(value);
			valueView.setVisibility(TextUtils.isEmpty(value) ? GONE : VISIBLE);
		}
	}
}
