/*
 * Dismisses the activity's current dialog and then runs the config's confirm callback if one is
 * set, so the callback always runs after the dialog has closed.
 */
package com.unionpay.tsmservice.mi.activity;

import android.view.View;

import com.unionpay.tsmservice.mi.activity.DialogUtils.DialogConfig;

class ConfirmClickListener implements View.OnClickListener {

    final BaseActivity activity;
    final DialogConfig dialog;

    ConfirmClickListener(BaseActivity activity, DialogConfig dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        if (dialog.confirmCallback != null) {
            dialog.confirmCallback.onConfirm();
        }
    }
}
