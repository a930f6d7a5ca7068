/*
 * Forwards a click on the bound view to the guide activity, which then launches the authentication
 * activity.
 */
package com.unionpay.tsmservice.mi.activity;

import android.view.View;

class RealNameAuthGuideClickListener implements View.OnClickListener {
    final RealNameAuthGuideActivity activity;

    RealNameAuthGuideClickListener(RealNameAuthGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.launchAuthActivity();
    }
}
