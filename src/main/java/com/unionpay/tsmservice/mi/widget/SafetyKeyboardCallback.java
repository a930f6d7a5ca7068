/*
 * Maps message codes 0 to 4 onto the keyboard's show, hide, editor-change, touch and confirm
 * listeners, skipping any listener that is null. Codes 0 to 4 count as handled even when no
 * listener is set. Any other code returns false, so the Handler falls back to its own
 * handleMessage.
 */
package com.unionpay.tsmservice.mi.widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class SafetyKeyboardCallback implements Handler.Callback {
    final UPSaftyKeyboard keyboard;

    SafetyKeyboardCallback(UPSaftyKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (keyboard.showListener != null) {
                    keyboard.showListener.onShow();
                }
                return true;
            case 1:
                if (keyboard.hideListener != null) {
                    keyboard.hideListener.onHide();
                }
                // The hide message clears activeState whether or not a hide listener exists.
                keyboard.activeState = null;
                return true;
            case 2:
                if (keyboard.editorChangeListener != null) {
                    // editorValue is stored only when a listener exists, so without one it keeps
                    // its older value.
                    keyboard.editorValue = msg.arg1;
                    keyboard.editorChangeListener.onEditorChanged(keyboard.editorValue);
                }
                return true;
            case 3:
                if (keyboard.touchListener != null) {
                    Bundle data = msg.getData();
                    float x = data.getFloat("coordinateX");
                    float y = data.getFloat("coordinateY");
                    keyboard.touchListener.onTouch(x, y);
                }
                return true;
            case 4:
                if (keyboard.confirmListener != null) {
                    keyboard.confirmListener.onConfirmClick();
                }
                return true;
            default:
                return false;
        }
    }
}
