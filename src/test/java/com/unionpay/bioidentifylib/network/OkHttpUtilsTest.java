/*
 * Tests OkHttpUtils's session handling against endpoints served by FaceEndpoints and
 * StandInServer. Before every test a key exchange must succeed, and then each test posts a
 * parameter download or inspects the key exchange request. Callbacks add their results to one
 * queue that next() reads, so assertions run on the test thread whichever thread the callback
 * arrived on.
 */
package com.unionpay.bioidentifylib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.unionpay.bioidentifylib.network.base.BaseCallback;
import com.unionpay.bioidentifylib.network.base.BaseRequest;
import com.unionpay.bioidentifylib.network.base.DataEngine;
import com.unionpay.bioidentifylib.network.base.RequestTag;
import com.unionpay.bioidentifylib.network.bean.request.KeyExchangeRequest;
import com.unionpay.bioidentifylib.network.bean.request.SDKParamDownloadRequest;
import com.unionpay.bioidentifylib.network.bean.response.SDKParamDownloadResponse;
import com.unionpay.bioidentifylib.network.bean.response.SessionInfo;
import com.unionpay.liveness.utils.JsonUtil;
import com.unionpay.liveness.utils.ServerUrls;
import com.unionpay.liveness.utils.UPBioManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import standin.FaceEndpoints;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {
    /**
     * A blocking queue, because callbacks can arrive on threads other than the test thread.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    /**
     * A success adds the decoded object and a failure adds "code|msg", so one queue holds both
     * kinds. Tests then tell them apart by class or by string equality.
     */
    private <T> BaseCallback<T> recorder(Class<T> type) {
        return new BaseCallback<T>(type) {
            @Override
            public void onSuccess(Call call, T data) {
                results.add(data);
            }

            @Override
            public void onFail(Call call, String code, String msg) {
                results.add(code + "|" + msg);
            }
        };
    }

    private Object next() throws InterruptedException {
        // Waits up to 20 seconds; null means no callback came and fails the test.
        Object result = results.poll(20, TimeUnit.SECONDS);
        assertNotNull(result);
        return result;
    }

    @Before
    public void exchangeKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The configuration and order N1 are set before the exchange. The class check proves a
        // SessionInfo arrived rather than a failure string.
        UPBioManager.with(app).setConfigure(1);
        DataEngine.getInstance().setOrderId("N1");
        OkHttpUtils.getInstance().exchangeToken(recorder(SessionInfo.class));
        assertEquals(SessionInfo.class, next().getClass());
    }

    private void downloadParams(String url) {
        OkHttpUtils.getInstance().postObject(url,
                new BaseRequest<>(new SDKParamDownloadRequest.Builder().orderId("N1").build()),
                recorder(SDKParamDownloadResponse.class), RequestTag.PARAM_DOWNLOAD(1));
    }

    @Test
    public void aRefusedTokenIsExchangedAgainAndTheRequestRepeated() throws Exception {
        String oldToken = DataEngine.getInstance().getSessionInfo().getToken();
        // Once the sessions expire, the server refuses the current token. A single callback still
        // arrives with the parameters, and the stored token has changed, which shows the client
        // exchanged a new key and sent the request again.
        FaceEndpoints.expireSessions();
        downloadParams(ServerUrls.getDomainBaseUrl() + "paramDownload");
        SDKParamDownloadResponse params = (SDKParamDownloadResponse) next();
        assertEquals(FaceEndpoints.livenessMotions, params.getLivenessMotions());
        assertNotEquals(oldToken, DataEngine.getInstance().getSessionInfo().getToken());
    }

    @Test
    public void anAnswerWhoseSignDoesNotMatchIsTreatedAsTampered() throws Exception {
        // The sign 00ff does not match the data, so the client reports failure 5000 instead of
        // decoding the body.
        StandInServer.register("tampered/paramDownload", request -> StandInServer.Response.text(200,
                "{\"code\":\"0000\",\"msg\":\"成功\",\"sign\":\"00ff\",\"data\":\"AAAA\"}"));
        downloadParams(StandInServer.baseUrl() + "tampered/paramDownload");
        assertEquals("5000|报文被篡改", next());
    }

    @Test
    public void aKeyExchangeForALaterOrderCarriesThatOrderId() throws Exception {
        DataEngine.getInstance().setOrderId("N2");
        // The request serialised after the change carries N2, not the N1 set in exchangeKey.
        assertTrue(JsonUtil.toJson(KeyExchangeRequest.getInstance()).contains("\"orderId\":\"N2\""));
    }
}
