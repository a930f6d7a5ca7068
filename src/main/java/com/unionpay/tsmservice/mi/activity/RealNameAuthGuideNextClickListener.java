/*
 * Forwards a click on the bound view to the new guide activity's openAgreement, with no further
 * logic.
 */
package com.unionpay.tsmservice.mi.activity;

import android.view.View;

class RealNameAuthGuideNextClickListener implements View.OnClickListener {
    final RealNameAuthGuideNewActivity activity;

    RealNameAuthGuideNextClickListener(RealNameAuthGuideNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openAgreement();
    }
}
