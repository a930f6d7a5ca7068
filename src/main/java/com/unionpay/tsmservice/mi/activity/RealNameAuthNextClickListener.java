/*
 * Forwards a click on the bound view to the auth activity's openAgreement, with no further logic.
 */
package com.unionpay.tsmservice.mi.activity;

import android.view.View;

class RealNameAuthNextClickListener implements View.OnClickListener {
    final RealNameAuthActivity activity;

    RealNameAuthNextClickListener(RealNameAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openAgreement();
    }
}
