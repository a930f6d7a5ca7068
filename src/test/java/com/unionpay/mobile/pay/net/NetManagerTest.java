/*
 * Talks to the gateway the test environment answers, through NetManager, in the order the init
 * screen uses: the domain config request, init over a crypto handle from initJNIEnv and a server
 * URL, then session requests. The session id and session key are set after init and before any
 * later postRequest. Callbacks write the two-element answer array, which await polls. UPMiProxy's
 * promotion lookup is tested with a session registered under an id, and two refusals close the
 * file.
 */
package com.unionpay.mobile.pay.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unionpay.mobile.android.nocard.utils.IJniInterface;
import com.unionpay.mobile.android.nocard.utils.NoCardUtils;
import com.unionpay.mobile.pay.data.PayData;
import com.unionpay.mobile.pay.engine.mi.UPMiProxy;
import com.unionpay.mobile.pay.interfc.PayErrorListener;
import com.unionpay.mobile.pay.model.UPConfigsResp;
import com.unionpay.mobile.pay.model.UPDomain;
import com.unionpay.mobile.pay.model.UPInitResp;
import com.unionpay.mobile.pay.utils.AppUtils;
import com.unionpay.mobile.pay.utils.JsonUtils;
import com.unionpay.network.model.NetResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gateway traffic of the init screen: the signed domain config, init and a session request. */
@RunWith(RobolectricTestRunner.class)
public class NetManagerTest {

    /**
     * answer[0] is "ok" or "error N"; answer[1] holds the response body or the error title.
     */
    private final String[] answer = new String[2];

    private final PayErrorListener listener = new PayErrorListener() {
        @Override
        public void onMessage(NetResponse netResponse, String obj) {
            answer[0] = "ok";
            answer[1] = obj;
        }

        @Override
        public void onError(NetResponse netResponse, int version, String title, String message, String extra) {
            answer[0] = "error " + version;
            answer[1] = title;
        }
    };

    /**
     * Sleeps 20 ms then idles, up to 200 rounds or about 4 seconds; it clears answer[0] before
     * returning so the next call waits for a fresh callback, while answer[1] stays for parsing.
     */
    private String await() throws InterruptedException {
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String status = answer[0];
        answer[0] = null;
        return status;
    }

    private NetManager manager(Activity activity, String tn) {
        NetManager net = new NetManager(activity);
        net.payInfo = new PayData(activity);
        net.payInfo.df65 = tn;
        net.callback = listener;
        return net;
    }

    @Test
    public void domainConfigIsSignedForTheOrderAndInitOpensASession() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        String tn = "201912301200000000150";
        NetManager net = manager(activity, tn);

        NetResponse domain = new NetResponse(1001);
        domain.url = IJniInterface.getDomainUrl(0);
        domain.directUrl = true;
        // The tn goes out as its upper-case hex form passed through sm2EncryptMsg, beside the
        // version.
        JSONObject data = new JSONObject().put("v", "5.5").put("tn", IJniInterface.sm2EncryptMsg(0, AppUtils.encodeHexUpper(tn)));
        net.postRequest("domain", JsonUtils.stripQuotes(data.toString()), 0, domain);
        assertEquals("ok", await());
        UPConfigsResp configs = JsonUtils.fromJson(answer[1], UPConfigsResp.class);
        assertTrue(configs.isValid(0, tn));
        // The config validates only for the tn it was requested with; appending one digit makes
        // isValid false.
        assertFalse(configs.isValid(0, tn + "0"));
        UPDomain server = configs.getObj(UPDomain.class);
        assertTrue(server.getServer().startsWith("http://127.0.0.1"));

        net.cryptoHandle = IJniInterface.initJNIEnv(activity, 1, 0, "5.5", 0, "");
        // The init endpoint is the configured server plus "/app/mobile/json".
        net.serverUrl = server.getServer() + "/app/mobile/json";
        net.initSecureChannel(new NetResponse(1003), new JSONObject().put("tn", tn).toString());
        assertEquals("ok", await());
        UPInitResp init = JsonUtils.fromJson(answer[1], UPInitResp.class);
        assertEquals("150", init.getOrderAmount());
        assertTrue(init.isCashier());
        net.sessionId = init.getSid();
        // The session id and key are set before the getsource request, which runs in this session.
        NoCardUtils.setSessionKey(net.cryptoHandle, init.getSecret());

        // The carrier code goes through mapBankCode, and the answer names an image for carrier 02.
        net.postRequest("getsource", "\"carrier_tp\":\"" + AppUtils.mapBankCode("02") + "\"", 0, new NetResponse(1004));
        assertEquals("ok", await());
        assertTrue(answer[1].contains("upmp_sp_02_title.png"));
    }

    /** A session for the order, as the init screen opens it. */
    private NetManager session(Activity activity, String tn) throws Exception {
        NetManager net = manager(activity, tn);
        net.cryptoHandle = IJniInterface.initJNIEnv(activity, 1, 0, "5.5", 0, "");
        // Takes the server URL from IJniInterface instead of a domain config, skipping that round
        // trip.
        net.serverUrl = IJniInterface.getServerUrl(1, 0, 0);
        net.initSecureChannel(new NetResponse(1003), new JSONObject().put("tn", tn).toString());
        assertEquals("ok", await());
        UPInitResp init = JsonUtils.fromJson(answer[1], UPInitResp.class);
        net.sessionId = init.getSid();
        NoCardUtils.setSessionKey(net.cryptoHandle, init.getSecret());
        return net;
    }

    private String post(NetManager net, String cmd, JSONObject params) throws Exception {
        net.postRequest(cmd, JsonUtils.stripQuotes(params.toString()), 0, new NetResponse(1013));
        assertEquals("ok", await());
        return answer[1];
    }

    @Test
    public void walletPromotionQueryGoesThroughTheOpenPaySession() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // UPMiProxy keeps engines in a static registry by id; the one registered here is removed
        // at the end so other tests still see an unknown id.
        UPMiProxy.addPayEngine("q1", session(activity, "201912301200000000500"));
        android.os.Bundle query = new android.os.Bundle();
        query.putString("id", "q1");
        query.putString("mpan", "6222020000000001");
        android.os.Bundle result = UPMiProxy.getMiPromotion(query);
        assertEquals("0000", result.getString("resultCode"));
        assertTrue(result.getString("promotions").contains("P10"));
        query.remove("mpan");
        // Without an mpan the lookup returns 0001 instead of 0000.
        assertEquals("0001", UPMiProxy.getMiPromotion(query).getString("resultCode"));
        UPMiProxy.removePayEngine("q1");
    }

    @Test
    public void unknownOrderAndForeignSessionAreRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        NetManager net = manager(activity, "not-a-tn");
        net.cryptoHandle = IJniInterface.initJNIEnv(activity, 1, 0, "5.5", 0, "");
        net.serverUrl = IJniInterface.getServerUrl(1, 0, 0);
        net.initSecureChannel(new NetResponse(1003), new JSONObject().put("tn", "not-a-tn").toString());
        // An unknown tn makes init fail with 3 in the callback's version argument and a non-null
        // title.
        assertEquals("error 3", await());
        assertNotNull(answer[1]);

        // A session id the gateway never issued makes the request fail with 6.
        net.sessionId = "unknown";
        net.postRequest("getsource", "\"carrier_tp\":\"02\"", 0, new NetResponse(1004));
        assertEquals("error 6", await());
    }
}
