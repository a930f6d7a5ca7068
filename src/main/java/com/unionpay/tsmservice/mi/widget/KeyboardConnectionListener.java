/*
 * Forwards the TSM connected event to UPSaftyKeyboard, passing the keyboard's own stored
 * connectParams back to it. The disconnected event does nothing.
 */
package com.unionpay.tsmservice.mi.widget;

import com.unionpay.tsmservice.mi.UPTsmAddon;

class KeyboardConnectionListener implements UPTsmAddon.UPTsmConnectionListener {
    final UPSaftyKeyboard keyboard;

    KeyboardConnectionListener(UPSaftyKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onTsmConnected() {
        keyboard.handleTsmConnected(keyboard.connectParams);
    }

    @Override
    public void onTsmDisconnected() {
    }
}
