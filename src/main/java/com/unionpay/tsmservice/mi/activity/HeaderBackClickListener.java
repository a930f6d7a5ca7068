package com.unionpay.tsmservice.mi.activity;

import android.view.View;

/**
 * Click handler for the header's back control that forwards every click to the activity's goBack.
 */
class HeaderBackClickListener implements android.view.View.OnClickListener {
    final BaseHeaderActivity activity;

    HeaderBackClickListener(BaseHeaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.goBack();
    }
}
