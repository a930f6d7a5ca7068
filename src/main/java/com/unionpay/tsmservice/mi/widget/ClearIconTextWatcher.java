package com.unionpay.tsmservice.mi.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows or hides the clear icon as the text changes.
 */
class ClearIconTextWatcher implements TextWatcher {
    final UPClearableEditText editText;

    ClearIconTextWatcher(UPClearableEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.editText.checkAndSetClearIconStatus();
    }
}
