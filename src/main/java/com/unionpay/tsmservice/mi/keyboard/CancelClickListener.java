/*
 * Click listener that closes the keyboard view's activity through dismissKeyboardActivity each
 * time its view is tapped.
 */
package com.unionpay.tsmservice.mi.keyboard;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final UPSaftyKeyboardView keyboard;

    CancelClickListener(UPSaftyKeyboardView keyboard) {
        super();
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View view) {
        this.keyboard.dismissKeyboardActivity();
    }
}
