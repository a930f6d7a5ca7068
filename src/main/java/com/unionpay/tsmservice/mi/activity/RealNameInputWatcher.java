/*
 * Watches the real-name form's text fields and acts only in afterTextChanged, so
 * RealNameAuthActivity rechecks its submit button once per edit on the finished text; the before
 * and during hooks are left empty.
 */
package com.unionpay.tsmservice.mi.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recomputes the submit button state whenever the name or ID card text changes.
 */
class RealNameInputWatcher implements TextWatcher {
    final RealNameAuthActivity activity;

    RealNameInputWatcher(RealNameAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called for every edit, including programmatic ones, so updateSubmitButton must tolerate
        // repeated calls.
        this.activity.updateSubmitButton();
    }
}
