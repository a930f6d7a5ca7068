/*
 * Dismisses the activity's current dialog and then runs the config's cancel callback if one is
 * set, so the callback always runs after the dialog has closed.
 */
package com.unionpay.tsmservice.mi.activity;

import android.view.View;

import com.unionpay.tsmservice.mi.activity.DialogUtils.DialogConfig;

class CancelClickListener implements View.OnClickListener {

    final BaseActivity activity;
    final DialogConfig dialog;

    CancelClickListener(BaseActivity activity, DialogConfig dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        if (dialog.cancelCallback != null) {
            dialog.cancelCallback.onCancel();
        }
    }
}
