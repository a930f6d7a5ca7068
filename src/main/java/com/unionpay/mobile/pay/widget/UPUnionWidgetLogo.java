/*
 * Bottom logo strip whose vendor logo can be set from a drawable, a URL or both. The constructor
 * inflates the layout into this view and binds the vendor image view that setLogo writes to.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.unionpay.mobile.pay.R;

public class UPUnionWidgetLogo extends RelativeLayout {

	public UPSmartImageView vendorLogo;

	public UPUnionWidgetLogo(final Context context) {
		this(context, null);
	}

	public UPUnionWidgetLogo(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		View root = LayoutInflater.from(context).inflate(R.layout.upmp_widget_union_bottom_logo, this);
		initLayout();
		bindViews(root);
	}

	public final void initLayout() {

	}

	/**
	 * 设置Logo
	 */
	public void setLogo(final int drawableId, final String logoUrl) {
		// A drawable id of 0 and a null URL are each skipped; when both are given, the resource is
		// set first and the URL afterwards.
		if (vendorLogo != null) {
			if (drawableId != 0) {
				vendorLogo.setImageResource(drawableId);
			}
			if (logoUrl != null) {
				vendorLogo.setImageUrl(logoUrl);
			}
		}
	}

	public void bindViews(View root) {
		vendorLogo = (UPSmartImageView)root.findViewById(R.id.iv_vendor_logo);
		ImageView unionPayLogo = (ImageView)root.findViewById(R.id.iv_unionpay_logo);
	}

}
