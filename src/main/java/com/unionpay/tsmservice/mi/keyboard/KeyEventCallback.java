/*
 * Implemented by KeyboardActivity, whose inject reacts to every key event.
 */
package com.unionpay.tsmservice.mi.keyboard;

/**
 * Hears the safety keyboard's key events: 0 after a digit key, 1 after the delete key.
 */
public interface KeyEventCallback {
    void inject(int event);
}
