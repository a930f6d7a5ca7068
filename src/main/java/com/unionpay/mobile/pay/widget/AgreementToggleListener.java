/*
 * Click handler that flips the agreement widget's selection by passing the negation of its current
 * checked flag to setSelected.
 */
package com.unionpay.mobile.pay.widget;

import android.view.View;

/**
 * 同意协议框的监听器
 */
public class AgreementToggleListener implements View.OnClickListener {

	public final UPAgreementsWidget agreementsWidget;

	public AgreementToggleListener(UPAgreementsWidget agreementsWidget) {
		this.agreementsWidget = agreementsWidget;
	}

	@Override
	public void onClick(final View v) {
		agreementsWidget.setSelected(!agreementsWidget.checked);
	}
}
