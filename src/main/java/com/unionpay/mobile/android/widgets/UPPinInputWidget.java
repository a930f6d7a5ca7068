/*
 * PIN entry field: digits typed on a popup keyboard are sent to IJniInterface under handle, and
 * the field shows only one mask dot per digit. configure must set smMode, handle and netMode
 * before any input, because every keyboard callback uses them to choose its call. pinLength tracks
 * the digits sent, input stops at six, and the sixth digit triggers reading the PIN message, which
 * is passed to the completion listener. clearPin empties both the field and the buffer.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.unionpay.mobile.android.net.NetUtils;
import com.unionpay.mobile.android.nocard.utils.IJniInterface;

public class UPPinInputWidget extends UPSixDigitCodeWidget {

    /**
     * Digit count kept in step with the IJniInterface calls; it sets the mask length and stops
     * input at 6.
     */
    public int pinLength = 0;
    public final KeyBoardPopup keyBoardPopup;
    public boolean smMode = false;
    public long handle = 0;
    public String extraData = null;
    public boolean netMode;
    public PinCompleteListener pinCompleteListener;

    public UPPinInputWidget(Context context) {
        this(context, null);
    }

    public UPPinInputWidget(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    public UPPinInputWidget(Context context, AttributeSet attrs, boolean showPass) {
        super(context, attrs, showPass);
        keyBoardPopup = new KeyBoardPopup(new UPDigitalKeyBoard(context, null));
        // Field initializers run before this constructor body, so keyBoardListener is already set
        // when it is assigned here.
        keyBoardPopup.listener = keyBoardListener;
    }

    // Key presses go into the native pin buffer; the field itself only shows mask characters.
    public final UPDigitalKeyBoard.OnKeyListener keyBoardListener = new UPDigitalKeyBoard.OnKeyListener() {

        @Override
        public void onDelete() {
            // Delete with nothing entered does nothing, so neither the buffer nor the count can go
            // below zero.
            if (pinLength > 0) {
                if (smMode) {
                    IJniInterface.deleteOnceSM(handle);
                } else {
                    IJniInterface.deleteOnce(handle);
                }
                pinLength--;
                if (getText() != null) {
                    // Cutting the text to the new count removes one dot; for example, 4 dots
                    // become "●●●" when pinLength drops from 4 to 3.
                    String replacedText = getText().toString().substring(0, pinLength);
                    setText(replacedText);
                    setSelection(length());
                }
            }

        }

        @Override
        public void onInput(String text) {
            // A seventh key press is ignored without touching the buffer.
            if (pinLength == 6) {
                return;
            }
            if (smMode) {
                IJniInterface.appendOnceSM(handle, text);
            } else {
                IJniInterface.appendOnce(handle, text);
            }
            // At zero the old text is not reused, so any leftover characters in the field are
            // replaced by a single dot.
            String replaced = pinLength == 0 ? "●" : (getText() + "●");
            setText(replaced);
            setSelection(replaced.length());
            pinLength++;
            // The message is read only once, on the key press that enters the sixth digit.
            if (pinLength == 6) {
                if (pinCompleteListener != null) {
                    String pin = getMsg();
                    pinCompleteListener.onPinComplete(pin);
                }
            }
        }

        @Override
        public void onFinish() {
        }
    };

    private String getMsg() {
        String pin = null;
        if (netMode) {
            // In netMode, smMode, handle and extraData go to NetUtils.getPinMessage instead of a
            // direct IJniInterface read.
            pin = NetUtils.getPinMessage(smMode, handle, extraData);
        } else {
            pin = smMode ? IJniInterface.getMsgSM(handle) : IJniInterface.getMsg(handle);
        }
        return pin;
    }



    /**
     * Rebuilds the dots from a count; for example, 3 gives "●●●" with the cursor at the end.
     */
    private void setPinText(int len) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < len; i++) {
            builder.append("●");
        }
        setText(builder.toString());
        setSelection(builder.length());
    }

    public void showPopup(View parent) {
        if (keyBoardPopup != null && !keyBoardPopup.isShowing()) {
            keyBoardPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            // Redraws the mask from pinLength each time the popup opens, so the field matches the
            // count.
            setPinText(pinLength);
        }
    }

    public void configure(boolean smMode, long handle, boolean netMode, String extraData) {
        this.smMode = smMode;
        this.handle = handle;
        this.extraData = extraData;
        this.netMode = netMode;
    }

    /**
     * Resets the view and the count first, then clears the IJniInterface buffer for the current
     * mode.
     */
    public void clearPin() {
        setText("");
        setSelection(0);
        pinLength = 0;
        if (smMode) {
            IJniInterface.clearAllSM(handle);
        } else {
            IJniInterface.clearAll(handle);
        }
    }

    public void dismissPopup() {
        if (keyBoardPopup != null && keyBoardPopup.isShowing()) {
            keyBoardPopup.dismiss();
        }
    }

    public interface PinCompleteListener {
        void onPinComplete(String pin);
    }

    public void setOnPinCompleteListener(PinCompleteListener pinCompleteListener) {
        this.pinCompleteListener = pinCompleteListener;
    }
}
