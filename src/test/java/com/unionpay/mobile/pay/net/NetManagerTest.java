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
import com.unionpay.mobile.pay.model.UPBankAppPayResp;
import com.unionpay.mobile.pay.model.UPGetCardResp;
import com.unionpay.mobile.pay.model.UPGetInstallmentResp;
import com.unionpay.mobile.pay.model.UPInitResp;
import com.unionpay.mobile.pay.model.UPPayAppInfoResp;
import com.unionpay.mobile.pay.model.UPQueryPayResp;
import com.unionpay.mobile.pay.utils.AppUtils;
import com.unionpay.mobile.pay.utils.JsonUtils;
import com.unionpay.network.model.NetResponse;

import org.json.JSONObject;
import standin.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** The gateway traffic of the init screen: the signed domain config, init and a session request. */
@RunWith(RobolectricTestRunner.class)
public class NetManagerTest {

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
        JSONObject data = new JSONObject().put("v", "5.5").put("tn", IJniInterface.sm2EncryptMsg(0, AppUtils.encodeHexUpper(tn)));
        net.postRequest("domain", JsonUtils.stripQuotes(data.toString()), 0, domain);
        assertEquals("ok", await());
        UPConfigsResp configs = JsonUtils.fromJson(answer[1], UPConfigsResp.class);
        assertTrue(configs.isValid(0, tn));
        assertFalse(configs.isValid(0, tn + "0"));
        UPDomain server = configs.getObj(UPDomain.class);
        assertTrue(server.getServer().startsWith("http://127.0.0.1"));

        net.cryptoHandle = IJniInterface.initJNIEnv(activity, 1, 0, "5.5", 0, "");
        net.serverUrl = server.getServer() + "/app/mobile/json";
        net.initSecureChannel(new NetResponse(1003), new JSONObject().put("tn", tn).toString());
        assertEquals("ok", await());
        UPInitResp init = JsonUtils.fromJson(answer[1], UPInitResp.class);
        assertEquals("150", init.getOrderAmount());
        assertTrue(init.isCashier());
        net.sessionId = init.getSid();
        NoCardUtils.setSessionKey(net.cryptoHandle, init.getSecret());

        net.postRequest("getsource", "\"carrier_tp\":\"02\"", 0, new NetResponse(1004));
        assertEquals("ok", await());
        assertTrue(answer[1].contains("upmp_sp_02_title.png"));
    }

    /** A session for the order, as the init screen opens it. */
    private NetManager session(Activity activity, String tn) throws Exception {
        NetManager net = manager(activity, tn);
        net.cryptoHandle = IJniInterface.initJNIEnv(activity, 1, 0, "5.5", 0, "");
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
    public void cashierAppsAndPaymentStateFollowTheOrder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        String tn = "201912301200000000250";
        NetManager net = session(activity, tn);

        UPPayAppInfoResp apps = JsonUtils.fromJson(post(net, "getpayapplist",
                new JSONObject().put("os", "android").put("default_app_id", "01020000")), UPPayAppInfoResp.class);
        assertEquals(3, apps.getPayApps().size());
        assertTrue(apps.getPayApps().get(1).isBankPay());
        assertEquals(4, JsonUtils.fromJson(post(net, "getpayapplist", new JSONObject().put("phone_model", "XIAOMI")),
                UPPayAppInfoResp.class).getPayApps().size());

        UPBankAppPayResp bank = JsonUtils.fromJson(post(net, "bankapppay",
                new JSONObject().put("iss_chnl_id", "01020000")), UPBankAppPayResp.class);
        assertTrue(bank.mScheme.startsWith("bank01020000://"));
        assertTrue(JsonUtils.fromJson(post(net, "query", new JSONObject().put("qn", bank.mQn)), UPQueryPayResp.class).isContinue());

        // the WAP cashier pays the order; both query numbers then report success
        HttpURLConnection wap = (HttpURLConnection) new URL(StandInServer.baseUrl() + "pay/wap").openConnection();
        wap.setDoOutput(true);
        wap.getOutputStream().write(("paydata=" + URLEncoder.encode(IJniInterface.forWap(0, AppUtils.encodeHexUpper(tn)), "UTF-8")).getBytes());
        assertTrue(new String(wap.getInputStream().readAllBytes()).contains("pay_result=success"));
        assertTrue(JsonUtils.fromJson(post(net, "query", new JSONObject().put("qn", tn)), UPQueryPayResp.class).isSuccess());
        assertTrue(JsonUtils.fromJson(post(net, "query", new JSONObject().put("qn", bank.mQn)), UPQueryPayResp.class).isSuccess());
    }

    @Test
    public void bankCardPaymentNeedsTheSmsCodeAndSePaymentASixDigitPin() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        NetManager net = session(activity, "201912301200000000099");
        UPGetCardResp cards = JsonUtils.fromJson(post(net, "getcard", new JSONObject()), UPGetCardResp.class);
        assertEquals(2, cards.getCards().size());
        String card = cards.getCards().get(0).getBindId();
        assertTrue(post(net, "rules", new JSONObject().put("card", card).put("pay_type", "1")).contains("\"sms\""));
        post(net, "sms", new JSONObject());
        net.postRequest("pay", "\"card\":\"" + card + "\",\"sms\":\"x\"", 0, new NetResponse(1008));
        assertEquals("error 3", await());
        assertFalse(JsonUtils.fromJson(post(net, "query", new JSONObject().put("qn", "201912301200000000099")),
                UPQueryPayResp.class).isSuccess());

        NetManager se = session(activity, "201912301200000000098");
        for (String digit : "12345".split("")) {
            IJniInterface.appendOnceSM(se.cryptoHandle, digit);
        }
        se.postRequest("pay", "\"pin\":\"" + NoCardUtils.getMsgExtra(se.cryptoHandle, "6222") + "\"", 0, new NetResponse(1008));
        assertEquals("error 3", await());
        IJniInterface.appendOnceSM(se.cryptoHandle, "6");
        assertTrue(post(se, "pay", new JSONObject().put("pin", NoCardUtils.getMsgExtra(se.cryptoHandle, "6222"))).contains("qn"));
        assertTrue(JsonUtils.fromJson(post(se, "query", new JSONObject().put("qn", "201912301200000000098")),
                UPQueryPayResp.class).isSuccess());
    }

    @Test
    public void instalmentsFollowTheCardAndPromotion() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        NetManager net = session(activity, "201912301200000060000");
        UPGetInstallmentResp plain = JsonUtils.fromJson(post(net, "getinstalment", new JSONObject().put("pan", "6222")),
                UPGetInstallmentResp.class);
        UPGetInstallmentResp promoted = JsonUtils.fromJson(post(net, "getinstalment",
                new JSONObject().put("pan", "6222").put("promotion", "P10")), UPGetInstallmentResp.class);
        assertEquals("3.78", plain.getInstallments().get(0).mFeeDesc);
        assertEquals("0.00", promoted.getInstallments().get(0).mFeeDesc);
        net.postRequest("getinstalment", "", 0, new NetResponse(1017));
        assertEquals("error 3", await());
    }

    @Test
    public void walletPromotionQueryGoesThroughTheOpenPaySession() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        UPMiProxy.addPayEngine("q1", session(activity, "201912301200000000500"));
        android.os.Bundle query = new android.os.Bundle();
        query.putString("id", "q1");
        query.putString("mpan", "6222020000000001");
        android.os.Bundle result = UPMiProxy.getMiPromotion(query);
        assertEquals("0000", result.getString("resultCode"));
        assertTrue(result.getString("promotions").contains("P10"));
        query.remove("mpan");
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
        assertEquals("error 3", await());
        assertNotNull(answer[1]);

        net.sessionId = "unknown";
        net.postRequest("getsource", "\"carrier_tp\":\"02\"", 0, new NetResponse(1004));
        assertEquals("error 6", await());
    }
}
