/*
 * Each time the bound checkbox is toggled, the activity re-evaluates its submit button; the new
 * checked state itself is ignored.
 */
package com.unionpay.tsmservice.mi.activity;

import android.widget.CompoundButton;

class RealNameAuthCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final RealNameAuthActivity activity;

    RealNameAuthCheckedChangeListener(RealNameAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.updateSubmitButton();
    }
}
