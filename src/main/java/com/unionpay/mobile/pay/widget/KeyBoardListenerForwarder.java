/*
 * Relays keyboard events to whichever listener the popup holds at that moment, so that listener
 * can be swapped freely; while it is null, events are dropped, and a clear also closes the popup.
 */
package com.unionpay.mobile.pay.widget;

public class KeyBoardListenerForwarder implements UPDigitalKeyBoard.KeyBoardListener {
    
    public final KeyBoardPopupWindow popup;
    
    public KeyBoardListenerForwarder(final KeyBoardPopupWindow popup)   {
        this.popup = popup;
    }

    @Override
    public void onDelete() {
        if (popup.keyBoardListener != null)    {
            popup.keyBoardListener.onDelete();
        }
    }

    @Override
    public void onDigit(String word) {
        if (popup.keyBoardListener != null)    {
            popup.keyBoardListener.onDigit(word);
        }
    }
    
    @Override
    public void onClear() {
        if (popup.keyBoardListener != null) {
            popup.keyBoardListener.onClear();
        }
        popup.dismiss();
    }
}
