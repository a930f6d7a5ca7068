/*
 * Runnable whose run closes the keyboard of the stored KeyboardActivity on whatever thread runs
 * it; the TsmServiceImpl given at construction is kept in a field.
 */
package com.unionpay.tsmservice.mi.service;

import com.unionpay.tsmservice.mi.keyboard.KeyboardActivity;

class KeyboardRunnableTwo implements Runnable {
    final TsmServiceImpl service;
    final KeyboardActivity activity;

    KeyboardRunnableTwo(TsmServiceImpl tsmServiceImpl, KeyboardActivity keyboardActivity) {
        this.service = tsmServiceImpl;
        this.activity = keyboardActivity;
    }

    @Override
    public void run() {
        this.activity.closeKeyboard();
    }
}
