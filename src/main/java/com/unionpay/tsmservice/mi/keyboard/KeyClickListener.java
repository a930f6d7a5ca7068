/*
 * Handles taps on the safety keyboard's keys. The confirm key notifies the caller and may close
 * the keyboard, while delete and input keys change the keyboard's recorded input. Each change is
 * stored as a counter in the shared cache, tracked, and reported as the new input length. All
 * state is read from and written to the keyboard view passed in. For keyboard type 2002 the sixth
 * input returns an encrypted result and closes the keyboard.
 */
package com.unionpay.tsmservice.mi.keyboard;

import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import com.unionpay.tsm.sensors.SensorsTracker;
import com.unionpay.tsmservice.mi.utils.IJniInterface;

class KeyClickListener implements View.OnClickListener {
    final UPSaftyKeyboardView keyboard;

    KeyClickListener(UPSaftyKeyboardView keyboard) {
        super();
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View view) {
        if (this.keyboard.vibrationEnabled) {
            // Pattern {0, 100} with repeat index -1 vibrates once for 100 ms with no delay.
            this.keyboard.vibrator.vibrate(new long[]{0, 100}, -1);
        }

        int id = view.getId();
        // Id 10 is the confirm key.
        if (id == 10) {
            if (this.keyboard.keyboardCallback != null) {
                // A RemoteException from the callback is only printed, so the dismissal below
                // still happens.
                try {
                    this.keyboard.keyboardCallback.onConfirmClicked();
                }
                catch(RemoteException e) {
                    e.printStackTrace();
                }
            }

            if (this.keyboard.dismissOnConfirm) {
                this.keyboard.dismissKeyboardActivity();
            }

            // Returning here keeps the confirm key from changing the input length or calling
            // onEditorChanged.
            return;
        }

        // Id 20 is the delete key; every other id is an input key.
        if(id == 20) {
            this.keyboard.undoKeyPress();
        }
        else {
            this.keyboard.recordKeyPress(id);
        }

        // Without a keyboard callback, the counter, tracking and six-digit completion are all
        // skipped, even for type 2002.
        if(this.keyboard.keyboardCallback == null) {
            return;
        }

        try {
            // The counter key is the caller id joined with the keyboard type, so caller "abc" with
            // type 2002 gives "abc2002". It is written before the remote call, so it stays current
            // even if that call throws.
            KeyboardResourceCache.getInstance(this.keyboard.context).putCounter(this.keyboard.callerId + this.keyboard.keyboardType, this.keyboard.inputLength);
            SensorsTracker.trackTwoPairs("pwd_length_change", "caller_ccn", this.keyboard.callerId, "currentPWDLength", this.keyboard.inputLength);
            this.keyboard.keyboardCallback.onEditorChanged(this.keyboard.inputLength);
            // For keyboard type 2002 the input is complete after six digits: encrypt it and close.
            if((this.keyboard.keyboardType != 2002) || (this.keyboard.inputLength != 6)) {
                return;
            }
            if((this.keyboard.resultCallback != null) && (this.keyboard.resultBundle != null)) {
                // An empty pan skips encryption, so encrypted stays null and error code 0038 is
                // returned.
                String encrypted = TextUtils.isEmpty(this.keyboard.pan) ? null : IJniInterface.eUPPB(this.keyboard.callerId + this.keyboard.keyboardType, this.keyboard.pan);
                if(TextUtils.isEmpty(encrypted)) {
                    this.keyboard.resultBundle.putString("errorCode", "0038");
                }
                else {
                    this.keyboard.resultBundle.putString("errorCode", "10000");
                    this.keyboard.resultBundle.putString("encryptData", encrypted);
                }

                this.keyboard.resultCallback.onResult(this.keyboard.resultBundle);
            }

            // Closes even when no result callback or bundle is set. A RemoteException from
            // onEditorChanged skips both this and the result step.
            this.keyboard.dismissKeyboardActivity();
        }
        catch(RemoteException e) {
            e.printStackTrace();
        }
    }
}
