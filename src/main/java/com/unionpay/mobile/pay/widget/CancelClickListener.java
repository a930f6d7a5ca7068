/*
 * Forwards a cancel-button click to the dialog's callback, passing the autoDismiss flag from the
 * parameters the dialog was built with.
 */
package com.unionpay.mobile.pay.widget;

import android.view.View;

/**
 * Dialog取消按钮点击监听器
 */

public class CancelClickListener implements View.OnClickListener {

	public final ConfirmDialog dialog;

	public final ConfirmDialog.DialogParams params;

	public CancelClickListener(ConfirmDialog dialog, ConfirmDialog.DialogParams params) {
		this.dialog = dialog;
		this.params = params;
	}

	@Override
	public void onClick(View v) {
		dialog.listener.onCancel(params.autoDismiss);
	}
}
