/*
 * Asks the guide activity to re-evaluate its button state on every checkbox toggle, leaving the
 * enablement decision to that activity.
 */
package com.unionpay.tsmservice.mi.activity;

import android.widget.CompoundButton;

class RealNameAuthGuideCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final RealNameAuthGuideNewActivity activity;
    RealNameAuthGuideCheckedChangeListener(RealNameAuthGuideNewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.updateButtonState();
    }
}
