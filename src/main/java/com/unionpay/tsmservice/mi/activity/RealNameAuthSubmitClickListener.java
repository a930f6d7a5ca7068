/*
 * A submit click starts the camera permission check, which leads on to the face serial-number
 * request.
 */
package com.unionpay.tsmservice.mi.activity;

import android.view.View;

class RealNameAuthSubmitClickListener implements View.OnClickListener {
    final RealNameAuthActivity activity;

    RealNameAuthSubmitClickListener(RealNameAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.checkCameraPermission();
    }
}
