/*
 * Feeds digits and deletes into UPPinInputWidget's keyboard listener after binding it to a native
 * session from IJniInterface.initJNIEnv and a card number. The field shows one mask character per
 * digit. Once six digits are in, the completion listener receives an encrypted block, which the
 * test decrypts with SmCrypto and the transport key of PayEndpoints to find the card number and
 * the PIN joined by a colon.
 */
package com.unionpay.mobile.pay.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.unionpay.mobile.android.nocard.utils.IJniInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PayEndpoints;
import standin.SmCrypto;

/** The PIN lives only in the native handle: the field shows masks, six digits complete it, once. */
@RunWith(RobolectricTestRunner.class)
public class UPPinInputWidgetTest {

    @Test
    public void sixDigitsCompleteThePinOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        UPPinInputWidget widget = new UPPinInputWidget(activity);
        widget.setSession(IJniInterface.initJNIEnv(activity, 1, 0, "5.5", 0, ""), "6222020000000001");
        String[] done = new String[2];
        // The first completion lands in done[0] and any later one in done[1], so a second
        // completion would show.
        widget.setOnPinCompleteListener(pin -> done[done[0] == null ? 0 : 1] = pin);

        // "12399" followed by two deletes leaves 123, shown as three masks, with nothing
        // completed.
        for (String d : "12399".split("")) {
            widget.keyBoardListener.onDigit(d);
        }
        widget.keyBoardListener.onDelete();
        widget.keyBoardListener.onDelete();
        assertEquals("\u25cf\u25cf\u25cf", widget.getText().toString());
        assertNull(done[0]);
        // 123 plus 4, 5, 6 completes at 123456; the trailing 7 is ignored, so pinLength stays 6
        // and done[1] stays null.
        for (String d : "4567".split("")) {
            widget.keyBoardListener.onDigit(d);
        }
        assertEquals("6222020000000001:123456", SmCrypto.sm4Decrypt(PayEndpoints.TRANSPORT_KEY, done[0]));
        assertNull(done[1]);
        assertEquals(6, widget.pinLength);

        // After clearPin one digit starts a new PIN; getMsgExtraSM reads the partial block from
        // the widget's keyHandle and pinSeed.
        widget.clearPin();
        widget.keyBoardListener.onDigit("9");
        assertEquals("6222020000000001:9", SmCrypto.sm4Decrypt(PayEndpoints.TRANSPORT_KEY,
                IJniInterface.getMsgExtraSM(widget.keyHandle, widget.pinSeed)));
    }
}
