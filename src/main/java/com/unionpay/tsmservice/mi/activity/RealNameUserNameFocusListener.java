/*
 * Tracks focus on the activity's name field. Gaining focus enables the underline and restores
 * defaultName into the field. Losing focus disables the underline and saves the field's trimmed
 * text back into defaultName.
 */
package com.unionpay.tsmservice.mi.activity;

import android.view.View;

import com.unionpay.tsmservice.mi.utils.UPLog;

class RealNameUserNameFocusListener implements View.OnFocusChangeListener {
    final RealNameAuthNewActivity activity;

    RealNameUserNameFocusListener(RealNameAuthNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            UPLog.d("mUserName hasFocus");
            this.activity.underlineView.setEnabled(true);
            this.activity.nameEdit.setText(this.activity.defaultName);
        } else {
            UPLog.d("mUserName nohasFocus");
            this.activity.underlineView.setEnabled(false);
            // Trimming means that "  abc " is stored as "abc" and is shown as "abc" the next time
            // the field gains focus.
            this.activity.defaultName = this.activity.nameEdit.getText().toString().trim();
        }
    }
}
