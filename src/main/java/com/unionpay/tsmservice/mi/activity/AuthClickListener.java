/*
 * Starts the camera permission check on the given activity each time the attached view is clicked.
 */
package com.unionpay.tsmservice.mi.activity;

import android.view.View;

class AuthClickListener implements View.OnClickListener {

    final BaseAuthActivity activity;

    AuthClickListener(BaseAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkCameraPermission();
    }
}
