/*
 * Opens a gateway session through NetManager's init, builds a PaymentEngine over that NetManager
 * in a host reporting the TSM service package, installs a recording card application with
 * j.b(host).install and connects, all in setUp. Each test then calls runAction and waits in await
 * for the PayErrorListener callback, which writes answer and answerData. The apdus list shows
 * which commands reached the card and in what order.
 */
package com.unionpay.mobile.pay.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Looper;

import com.unionpay.mobile.android.nocard.utils.IJniInterface;
import com.unionpay.mobile.android.nocard.utils.NoCardUtils;
import com.unionpay.mobile.pay.data.PayData;
import com.unionpay.mobile.pay.interfc.PayErrorListener;
import com.unionpay.mobile.pay.model.CardAttribute;
import com.unionpay.mobile.pay.model.UPF55;
import com.unionpay.mobile.pay.model.UPInitResp;
import com.unionpay.mobile.pay.net.NetManager;
import com.unionpay.mobile.pay.utils.JsonUtils;
import com.unionpay.network.model.NetResponse;
import com.unionpay.tsmservice.j;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.PbocCard;

/**
 * PaymentEngine.runAction inside the other TSM service app: PbocEngine's APDU exchange with the card
 * application over TsmPayEngine's SE channel, then the signed pay message to the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class PbocEngineTest {
    /**
     * Installed in setUp and paid with in the first test; the second test pays with an id that
     * shares its prefix but is never installed.
     */
    private static final String TECH_AID = "A000000333010101";
    private static final String TOKEN = "6214830000001234";
    private static final String TN = "201912301200000000150";

    /**
     * Filled through apdus::add by the installed applet, in exchange order; JUnit makes a new test
     * instance, and so a new list, for every test.
     */
    private final List<String> apdus = new ArrayList<>();
    /**
     * Null until a callback fires; await clears it first, so an answer left over from setUp cannot
     * end the wait.
     */
    private String answer;
    private String answerData;
    private PaymentEngine engine;
    private PayData payData;
    private ContextWrapper host;
    private UPInitResp init;

    /** The card application: answers SELECT, takes the token, and signs the terminal data it is sent. */
    @Before
    public void setUp() throws Exception {
        Field instance = j.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Reporting the TSM service app's package is what makes PaymentEngine take that app's
        // path.
        host = new ContextWrapper(activity) {
            @Override
            public String getPackageName() {
                return "com.unionpay.tsmservice";
            }
        };
        payData = new PayData(host);
        payData.df65 = TN;
        NetManager net = new NetManager(activity);
        net.payInfo = payData;
        net.callback = new PayErrorListener() {
            @Override
            public void onMessage(NetResponse response, String data) {
                answerData = data;
                answer = "ok " + response.code;
            }

            @Override
            public void onError(NetResponse response, int flag, String title, String message, String extra) {
                answer = "error " + response.code + " " + flag + " " + title;
            }
        };
        // the gateway session that init opens
        net.cryptoHandle = IJniInterface.initJNIEnv(activity, 1, 0, "5.5", 0, "");
        net.serverUrl = IJniInterface.getServerUrl(1, 0, 0);
        net.initSecureChannel(new NetResponse(1003), new JSONObject().put("tn", TN).toString());
        assertEquals("ok 1003", await());
        init = JsonUtils.fromJson(answerData, UPInitResp.class);
        net.sessionId = init.getSid();
        net.extraInfo = init.getSecret();
        // The session id, secret and key are all set on this NetManager before the engine below
        // receives it, so runAction's pay message goes out in this session.
        NoCardUtils.setSessionKey(net.cryptoHandle, init.getSecret());

        engine = new PaymentEngine(host, payData, net);
        Bundle detail = new Bundle();
        detail.putString("techAid", TECH_AID);
        j.b(host).install(TECH_AID, detail, PbocCard.applet(TECH_AID, TOKEN, apdus::add));
        // Idling the main looper lets the connect request finish before any test pays; its result
        // is not asserted.
        engine.connectAndRequest(new NetResponse(1005), new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 300 rounds of looper idle plus a 20 ms sleep, about 6 seconds, and returns null
     * if no callback fired.
     */
    private String await() throws InterruptedException {
        answer = null;
        for (int i = 0; i < 300 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return answer;
    }

    private void pay(String techAid) {
        // Card attribute for the dynamic token mode with the given application id; the error title
        // "card error" comes back with a bracketed code appended.
        CardAttribute card = new CardAttribute("25", techAid, TOKEN, "100000", "m1", "false", "1", techAid,
                CardAttribute.TOKEN_MODE_DYNAMIC);
        UPF55 f55 = new UPF55();
        f55.m9F02 = "000000000150";
        f55.m5F2A = "0156";
        f55.m9C = "00";
        f55.mDF65 = TN;
        engine.runAction(card, "", f55, new JSONObject(), init.getSecret(), "auth1",
                new NetResponse(1009), "card error");
    }

    @Test
    public void theCardAnswersOverTheSeChannelAndThePayMessageGoesToTheGateway() throws Exception {
        pay(TECH_AID);
        assertEquals("ok 1009", await());
        // A successful pay sends exactly three commands to the card, SELECT first.
        assertEquals("[00A40400, 807E0000, 80780000]", apdus.toString());
    }

    @Test
    public void aCardApplicationTheSeDoesNotHoldEndsInACardError() throws Exception {
        pay("A000000333019999");
        assertEquals("error 1009 0 card error[10026]", await());
        // 807E0000 never reaches the card when its application is missing.
        assertFalse(apdus.contains("807E0000"));
    }

    @Test
    public void aCardWhoseGpoAnswerCarriesNoTrack2EndsInACardError() throws Exception {
        String aid = "A000000333010102";
        // format 2 GPO answer: AIP, ATC, issuer data, cryptogram and sequence number, but no track 2 (57)
        String gpo = "82027C00" + "9F36020001" + "9F100707010103A00000" + "9F26081122334455667788" + "5F340101";
        // Commands starting 00A40400 get a reply carrying the aid, and 80A80000 gets template 77
        // whose length byte is gpo.length() / 2 in two hex digits: 68 hex characters give 34
        // bytes, so "22". Every other command gets 6D00.
        j.b(host).install(aid, new Bundle(), apdu -> apdu.startsWith("00A40400") ? "6F0A8408" + aid + "9000"
                : apdu.startsWith("80A80000") ? "77" + String.format("%02X", gpo.length() / 2) + gpo + "9000" : "6D00");
        CardAttribute card = new CardAttribute("25", aid, TOKEN, "100000", "m1", "false", "1", aid, "0");
        UPF55 f55 = new UPF55();
        f55.m9F02 = "000000000150";
        f55.m5F2A = "0156";
        f55.m9C = "00";
        engine.runAction(card, "", f55, new JSONObject(), init.getSecret(), "auth1",
                new NetResponse(1009), "card error");
        // Code 10020 differs from the 10026 of a missing application, so the bracket tells which
        // step failed.
        assertEquals("error 1009 0 card error[10020]", await());
    }
}
