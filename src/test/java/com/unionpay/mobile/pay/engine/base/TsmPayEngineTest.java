/*
 * Drives PaymentEngine in a host reporting the TSM service package through connect (1005), the SE
 * application list (1006), a verify (1007) and the request timeout. Each test clears j's static
 * instance, installs a card application before connecting where it needs one, and idles the main
 * looper after each request because the answers are delivered there. One RecordingListener sits on
 * both engine.callback and tsmEngine.callback, so answers from either level appear in one ordered
 * list.
 */
package com.unionpay.mobile.pay.engine.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Looper;

import com.unionpay.mobile.pay.data.PayData;
import com.unionpay.mobile.pay.engine.PaymentEngine;
import com.unionpay.mobile.pay.engine.RequestHolder;
import com.unionpay.mobile.pay.engine.RecordingListener;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.network.model.NetResponse;
import com.unionpay.tsmservice.j;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/** The engine PaymentEngine picks inside the other TSM service app, over that app's client SDK (its stand-in). */
@RunWith(RobolectricTestRunner.class)
public class TsmPayEngineTest {
    /**
     * installCard stores the card under this id plus "020000" with techAid this id plus "01"; the
     * verify test sends the bare id.
     */
    private static final String AID = "A000000333010102";

    private final RecordingListener listener = new RecordingListener();
    private Context host;
    private PayData payData;
    private PaymentEngine engine;

    @Before
    public void setUp() throws Exception {
        Field instance = j.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // as PayActivity does before any engine answers
        LanguageStrings.loadDeviceLocale();
        Context app = RuntimeEnvironment.getApplication();
        host = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.unionpay.tsmservice";
            }
        };
        payData = new PayData(host);
        // No NetManager is given: the flows tested here run without one.
        engine = new PaymentEngine(host, payData, null);
        engine.callback = listener;
        engine.tsmEngine.callback = listener;
    }

    private void installCard() {
        Bundle detail = new Bundle();
        detail.putString("techAid", AID + "01");
        detail.putString("mpan", "6214830000001234");
        detail.putString("isDynamicMode", "true");
        // Only commands starting 00A40400 get 6F009000; any other command gets 6A82.
        j.b(host).install(AID + "020000", detail, apdu -> apdu.startsWith("00A40400") ? "6F009000" : "6A82");
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectsThenReadsThePayStatusAndTheSeAppList() {
        installCard();
        // In this host PaymentEngine creates no miEngine.
        assertNull(engine.miEngine);
        Bundle order = new Bundle();
        order.putString("tn", "201612140001");
        engine.connectAndRequest(new NetResponse(1005), order);
        idle();
        assertTrue(engine.tsmEngine.finished);
        assertEquals("[ok 1005]", listener.events.toString());
        // With a card installed, the connect leaves bindFlag 0, a payable state, one installment
        // and card info present.
        assertEquals(0, payData.bindFlag);
        assertTrue(payData.canPay());
        assertEquals(1, payData.installmentCount);
        assertTrue(payData.hasCardInfo);

        engine.startRequest(new NetResponse(1006));
        idle();
        assertEquals("[ok 1005, ok 1006]", listener.events.toString());
        assertEquals(1, payData.cardAttributes.size());
        // The mpan comes from the detail bundle the card was installed with.
        assertEquals("6214830000001234", payData.cardAttributes.get(0).getMpan());
    }

    @Test
    public void noCardOnTheSeGivesBindFlag19AndAVerifyForAnUnknownCardFails() {
        engine.connectAndRequest(new NetResponse(1005), new Bundle());
        idle();
        engine.startRequest(new NetResponse(1006));
        idle();
        // With nothing installed, the list read sets bindFlag 19.
        assertEquals(19, payData.bindFlag);

        Bundle verify = new Bundle();
        verify.putString("tn", "201612140001");
        verify.putString("aid", AID);
        // The aid has no installed card, so the verify fails with errorCode 1003900030, which the
        // localized message also contains, using the strings loaded in setUp.
        engine.dispatchRequest(new NetResponse(1007), verify);
        idle();
        assertEquals("fail 1007", listener.events.get(listener.events.size() - 1));
        assertEquals("1003900030", listener.lastData.getString("errorCode"));
        assertTrue(listener.lastData.getString("errorMsg").contains("1003900030"));
    }

    @Test
    public void aRequestUnansweredFor60SecondsFailsWithItsTimeoutCode() {
        NetResponse request = new NetResponse(1005);
        request.respCode = "10007";
        // Schedules the timeout directly, with no request sent; the looper clock runs 59 s without
        // an answer and the failure appears exactly at 60 s.
        engine.tsmEngine.scheduleTimeout(new RequestHolder(request));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("[]", listener.events.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[fail 1005]", listener.events.toString());
        assertEquals("01000799999", listener.lastData.getString("errorCode"));
    }
}
