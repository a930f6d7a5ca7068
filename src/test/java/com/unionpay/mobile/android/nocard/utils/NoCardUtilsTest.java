/*
 * Checks that NoCardUtils.parseIntent writes the order onto a PayData and returns whether it found
 * one. The field names do not describe what lands in them. paydata goes to df65, se_type to bindId
 * and reqOriginalId to amount, and ResultURL, scheme and packageName go to errorMsg, sessionKey
 * and sessionToken. The last test covers card selection on UPGetCardResp.
 */
package com.unionpay.mobile.android.nocard.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.unionpay.mobile.pay.data.PayData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

/** How PayActivity's intent becomes the order: extras from a merchant app, or a token URI. */
@RunWith(RobolectricTestRunner.class)
public class NoCardUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void merchantExtras() {
        // attemptCount 0 marks a merchant-app caller, and ex_mode "1" gives retryCount 1.
        Intent intent = new Intent().putExtra("reqOriginalId", "1").putExtra("paydata", "201912301200000000150")
                .putExtra("ex_mode", "1").putExtra("se_type", "25").putExtra("extra", "a=b,merchantMode=01");
        PayData data = new PayData(context);
        assertTrue(NoCardUtils.parseIntent(context, intent, data));
        assertEquals(0, data.attemptCount);
        assertEquals("201912301200000000150", data.df65);
        assertEquals(1, data.retryCount);
        assertEquals("25", data.bindId);
        assertEquals("1", data.amount);

        PayData empty = new PayData(context);
        // An empty tn and an intent with no extras both make parseIntent return false.
        assertFalse(NoCardUtils.parseIntent(context, new Intent().putExtra("reqOriginalId", "1").putExtra("tn", ""), empty));
        assertFalse(NoCardUtils.parseIntent(context, new Intent(), new PayData(context)));
    }

    @Test
    public void tokenUriGivesCallerTypeAndReturnTarget() throws Exception {
        // The order is comma-separated key=value pairs with ResultURL URL-encoded. The whole
        // string is Base64-encoded without wraps and then URL-encoded to form the paydata
        // parameter.
        String order = "tn=201912301200000000150,usetestmode=test,ResultURL=" + URLEncoder.encode("https://shop.example/r?x=", "UTF-8")
                + ",scheme=shop,packageName=com.example.shop";
        String payData = URLEncoder.encode(Base64.encodeToString(order.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");

        PayData mini = new PayData(context);
        assertTrue(NoCardUtils.parseIntent(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("uppowpay://pay?style=token&paydata=" + payData)), mini));
        // The custom scheme gives attemptCount 1000, while the https URI below gives 1001.
        // usetestmode=test gives retryCount 2, and ResultURL comes back decoded.
        assertEquals(1000, mini.attemptCount);
        assertEquals("201912301200000000150", mini.df65);
        assertEquals(2, mini.retryCount);
        assertEquals("https://shop.example/r?x=", mini.errorMsg);
        assertEquals("shop", mini.sessionKey);
        assertEquals("com.example.shop", mini.sessionToken);

        PayData h5 = new PayData(context);
        assertTrue(NoCardUtils.parseIntent(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://pay.example/app?style=token&paydata=" + payData)), h5));
        assertEquals(1001, h5.attemptCount);
        // A style other than token is refused even with valid paydata.
        assertFalse(NoCardUtils.parseIntent(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://pay.example/app?style=plain&paydata=" + payData)), new PayData(context)));
    }

    @Test
    public void cardSwitchingSelectsOneCard() {
        java.util.List<com.unionpay.mobile.pay.model.UPCard> cards = new java.util.ArrayList<>();
        for (String pan : new String[] {"**** 0001", "**** 0002"}) {
            com.unionpay.mobile.pay.model.UPCard card = new com.unionpay.mobile.pay.model.UPCard();
            card.mPan = pan;
            cards.add(card);
        }
        com.unionpay.mobile.pay.model.UPGetCardResp resp = new com.unionpay.mobile.pay.model.UPGetCardResp();
        resp.setCards(cards);
        // selectCardByIndex returns the card at index 1 and leaves card 0 unselected. selectCard
        // marks the given card and clears the other. findCardByPanSuffix matches the end of mPan.
        assertEquals(cards.get(1), NoCardUtils.selectCardByIndex(resp, 1));
        assertFalse(cards.get(0).isSelected());
        assertEquals(cards.get(0), NoCardUtils.selectCard(resp, cards.get(0)));
        assertTrue(cards.get(0).isSelected());
        assertFalse(cards.get(1).isSelected());
        assertEquals(cards.get(1), NoCardUtils.findCardByPanSuffix(cards, "0002"));
    }
}
