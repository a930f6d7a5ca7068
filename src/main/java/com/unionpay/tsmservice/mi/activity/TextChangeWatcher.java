/*
 * Watches the newer real-name form's text fields and acts only in afterTextChanged, so
 * RealNameAuthNewActivity rechecks submit once per edit on the finished text; the other two hooks
 * do nothing.
 */
package com.unionpay.tsmservice.mi.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recomputes the submit button state whenever the name or ID number text changes.
 */
class TextChangeWatcher implements TextWatcher {
    final RealNameAuthNewActivity activity;

    TextChangeWatcher(RealNameAuthNewActivity activity) {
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
        // Runs after every change, including text set from code, so updateSubmitState must
        // tolerate repeated calls.
        this.activity.updateSubmitState();
    }
}
