/*
 * Row that shows either a bank card's name and issuer icon or a text item's label and placeholder.
 * The constructor inflates the layout into this view and then binds the child views. setBaseUrl
 * should come before setCard, because the icon path is built from baseUrl at the moment setCard
 * runs.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.model.UPCard;
import com.unionpay.mobile.pay.model.UPTextItem;
import com.unionpay.mobile.pay.utils.AppUtils;

public class UPUnionPanWidget extends RelativeLayout {

	public TextView labelView;

	public TextView valueView;

	public UPSmartImageView iconView;

	/**
	 * Empty by default; it is combined with the issuer code to form the icon path.
	 */
	public String baseUrl = "";

	public UPUnionPanWidget(final Context context) {
		this(context, null);
	}

	public UPUnionPanWidget(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		View root = LayoutInflater.from(context).inflate(R.layout.upmp_widget_union_pan, this);
		initLayout();
		bindViews(root);
	}

	public final void initLayout() {

	}

	public void bindViews(View root) {
		labelView = (TextView)root.findViewById(R.id.tv_pan_label);
		valueView = (TextView)root.findViewById(R.id.tv_pan_value);
		iconView = (UPSmartImageView)root.findViewById(R.id.iv_pan_icon);
		ImageView arrowView = (ImageView)root.findViewById(R.id.iv_pan_arrow);
	}

	public void setBaseUrl(String url) {
		baseUrl = url;
	}

	/**
	 * A null card clears the value text and hides the icon. Otherwise the icon is shown with a
	 * path built from baseUrl and the issuer code, plus a local drawable chosen by the same code.
	 */
	public void setCard(final UPCard card) {
		if (card != null) {
			if (valueView != null) {
				valueView.setText(card.getName());
			}
			if (iconView != null) {
				iconView.setVisibility(VISIBLE);
				iconView.displayUrl(AppUtils.getBankIconPath(baseUrl, card.getIssuerCode()),
						AppUtils.getBankIconResId(card.getIssuerCode()));
			}
		} else {
			if (valueView != null) {
				valueView.setText(null);
			}
			if (iconView != null) {
				iconView.setVisibility(GONE);
			}
		}
	}

	/**
	 * Hides the icon, so a later setCard with a card is needed to show it again; a null item
	 * changes nothing.
	 */
	public void setData(final UPTextItem item) {
		if (item != null) {
			if (labelView != null) {
				labelView.setText(item.getLabel());
			}
			if (valueView != null) {
				valueView.setText(item.getPlaceholder());
			}
			if (iconView != null) {
				iconView.setVisibility(GONE);
			}
		}
	}
}
