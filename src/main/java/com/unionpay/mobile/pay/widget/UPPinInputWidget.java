/*
 * PIN entry box driven by a popup digit keyboard. Each digit goes to a native handle through
 * IJniInterface, while the field shows only mask characters. pinLength counts the digits entered
 * so far. setSession must supply the handle and seed before input, because the key callbacks and
 * getMsg read them. On the sixth digit the listener receives the message built from the handle and
 * seed.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.unionpay.mobile.android.nocard.utils.IJniInterface;
import com.unionpay.mobile.android.nocard.utils.NoCardUtils;

public class UPPinInputWidget extends UPSixDigitCodeWidget {

    /**
     * Created once in the constructor and given keyBoardListener, so presses on the popup keyboard
     * drive this widget.
     */
    public final KeyBoardPopupWindow popup;
    public PinCompleteListener pinListener;
    /**
     * Number of digits held in the handle; the keyboard callbacks keep it between 0 and 6.
     */
    public int pinLength = 0;
    public long keyHandle = 0;
    public String pinSeed = null;

    public UPPinInputWidget(Context context) {
        this(context, null);
    }

    public UPPinInputWidget(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    public UPPinInputWidget(Context context, AttributeSet attrs, boolean isSingleSixInput) {
        super(context, attrs, isSingleSixInput);
        popup = new KeyBoardPopupWindow(new UPDigitalKeyBoard(context, null));
        popup.keyBoardListener = keyBoardListener;
    }


    // 数字键盘输入回调，pin 值只记录在加密句柄中，输入框只显示掩码
    public final UPDigitalKeyBoard.KeyBoardListener keyBoardListener = new UPDigitalKeyBoard.KeyBoardListener() {
        @Override
        public void onDigit(String digit) {
            // Digits after the sixth are ignored, so the handle never holds more than six.
            if (pinLength == 6) {
                return;
            }

            IJniInterface.appendOnceSM(keyHandle, digit);
            String masked = "\u25cf";
            // The first digit replaces any existing text, and later digits append a mask to the
            // current text. After three digits the field shows three masks and pinLength is 3.
            if (pinLength != 0) {
                masked = getText() + "\u25cf";
            }
            setText(masked);
            setSelection(masked.length());
            pinLength++;

            // Fires once, on the press that reaches six; further presses return early above.
            if (pinLength == 6) {
                if (pinListener != null) {
                    String pin = getMsg();
                    pinListener.onComplete(pin);
                }
            }
        }

        @Override
        public void onDelete() {
            if (pinLength > 0) {
                // 删除对应的 handle.
                IJniInterface.deleteOnceSM(keyHandle);
                pinLength--;
                if (getText() != null) {
                    // The text is cut to the new pinLength, so four masks become three after one
                    // delete.
                    String prevString = getText().toString().substring(0, pinLength);
                    setText(prevString);
                    setSelection(length());
                }
            }
        }

        @Override
        public void onClear() {
        }
    };

    /**
     * Builds the PIN message from the native handle and seed; the digits themselves never reach
     * the text field.
     */
    private String getMsg() {
        return NoCardUtils.getMsgExtra(keyHandle, pinSeed);
    }

    /**
     * set the key handle and seed used to build the pin message
     */
    public void setSession(long keyHandle, String pinSeed) {
        this.keyHandle = keyHandle;
        this.pinSeed = pinSeed;
    }

    public void showPopup(View parent) {
        if (popup != null && !popup.isShowing()) {
            // Bottom
            popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            // Redraws one mask per stored digit, so the field matches pinLength when the keyboard
            // reappears.
            setPinText(pinLength);
        }
    }

    private void setPinText(int length) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append("\u25cf");
        }
        setText(builder.toString());
        setSelection(builder.length());
    }

    public void hidePopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public void setOnPinCompleteListener(PinCompleteListener listener) {
        pinListener = listener;
    }

    /**
     * Resets the field, the count and the native handle together so they stay in step.
     */
    public void clearPin() {
        setText("");
        setSelection(0);
        pinLength = 0;
        IJniInterface.clearAllSM(keyHandle);
    }

    public interface PinCompleteListener {
        void onComplete(String pin);
    }

}
