/*
 * Forwards a click on the bound view to the new guide activity's startFaceAuth, with no further
 * logic.
 */
package com.unionpay.tsmservice.mi.activity;

import android.view.View;

class RealNameAuthGuideSkipClickListener implements View.OnClickListener {
    final RealNameAuthGuideNewActivity activity;

    RealNameAuthGuideSkipClickListener(RealNameAuthGuideNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startFaceAuth();
    }
}
