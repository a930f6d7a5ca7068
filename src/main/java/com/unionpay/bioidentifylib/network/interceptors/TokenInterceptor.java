/*
 * Makes sure a valid session exists before a request goes out, and renews it on a 403. A missing
 * or nearly expired SessionInfo triggers a blocking key exchange first. A failed exchange returns
 * its error as the answer. A 403 triggers one more exchange and one resend. Exchanges run on a
 * second client whose chain starts at this interceptor, which lets key exchange requests straight
 * through.
 */
package com.unionpay.bioidentifylib.network.interceptors;

import com.unionpay.bioidentifylib.base.ServerConfig;
import com.unionpay.bioidentifylib.network.OkHttpUtils;
import com.unionpay.bioidentifylib.network.base.BaseCallback;
import com.unionpay.bioidentifylib.network.base.BaseResponse;
import com.unionpay.bioidentifylib.network.base.DataEngine;
import com.unionpay.bioidentifylib.network.base.RequestTag;
import com.unionpay.bioidentifylib.network.bean.response.SessionInfo;
import com.unionpay.liveness.utils.BioLog;
import com.unionpay.liveness.utils.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 拦截密钥交换请求
 * 1、检查token，如果无效先进行密钥交换
 * 2、处理403问题
 */
public class TokenInterceptor implements Interceptor {

    /**
     * Built on the first exchange and reused afterwards; later changes to the main client's
     * interceptors do not reach it.
     */
    private OkHttpClient mExchangeClient;

    /**
     * 获取密钥交换client
     *
     * @return mExchangeClient
     */
    private OkHttpClient getExchangeClient() {

        if(mExchangeClient == null) {

            // 只保留此拦截器及其后的拦截器
            List<Interceptor>interceptorList
                                = new ArrayList<>(OkHttpUtils.getInstance().getClient().interceptors());
            Iterator<Interceptor>iterator = interceptorList.iterator();
            while(iterator.hasNext()) {
                // Drops the interceptors ahead of this one so they do not process the exchange
                // request. If this interceptor is not in the list, every entry is removed.
                if(iterator.next() != this) { // 移除本拦截器之前的拦截器
                    iterator.remove();
                }
                else {
                    break;
                }
            }

            // Starting from the main client keeps its other settings; only the interceptor list is
            // swapped for the trimmed one.
            OkHttpClient.Builder builder = OkHttpUtils.getInstance().getClient().newBuilder();
            // 移除所有拦截器
            builder.interceptors().clear();
            // 添加其他拦截器
            for(Interceptor i : interceptorList) {
                builder.addInterceptor(i);
            }
            mExchangeClient = builder.build();
        }

        return mExchangeClient;
    }

    /**
     * 是否密钥交换请求
     *
     * @param first request
     * @return 是：true，否：false
     */
    private boolean isKeyExchangeRequest(Request first) {

        // Exact match against the full URL string, so the same endpoint with a query string would
        // not count.
        return ServerConfig.KEY_EXCHANGE_URL.equals(first.url().toString());
    }

    /**
     * 同步执行 密钥交换
     * 如果返回结果不为空，则返回
     *
     * @return result if fail
     */
    private synchronized Response[] tryExchangeToken(String url) {

        // cancel old request for key exchange
        OkHttpUtils.getInstance().cancelRequest(RequestTag.Type.KEY_EXCHANGE);

        // The method is synchronized on the interceptor, so concurrent callers run exchanges one
        // after another. The callback fills this array only on failure, so a null element means
        // success.
        final Response[] response = new Response[1];

        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicBoolean instanceLock = new AtomicBoolean(false);
        OkHttpUtils.getInstance().exchangeToken(getExchangeClient(), new BaseCallback<SessionInfo>(SessionInfo.class) {
            @Override public void onSuccess( Call call, SessionInfo sessionInfo ) {
                synchronized (instanceLock) {
                    BioLog.debug("BioIdentify", "intercept token exchange success");
                    latch.countDown();
                    instanceLock.set(true);
                }
            }

            @Override
            public void onFail(Call call, String errorCode, String errorMessage) {
                synchronized (instanceLock) {
                    BioLog.debug("BioIdentify", "intercept token exchange fail:" + errorMessage);
                    // A failure becomes an HTTP 200 response whose JSON body carries the error
                    // code and message, so the caller gets a normal answer instead of an
                    // exception.
                    response[0] = new Response.Builder()
                            .request(call.request())
                            .protocol(Protocol.HTTP_1_1)
                            .code(200)
                            .message("")
                            .body(ResponseBody.create(MediaType.parse("application/json"),
                                    JsonUtil.toJson(new BaseResponse(errorCode, errorMessage)))).build();
                    latch.countDown();
                    instanceLock.set(true);
                }
            }
        }, true);

        // If the wait is interrupted, it ends with the element still null unless the callback has
        // already filled it.
        if (!instanceLock.get()) {
            BioLog.debug("BioIdentify", "wait to key exchange finished");
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return response;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        BioLog.warn("BioIdentify", "==========TokenInterceptor intercept==========");

        SessionInfo si = DataEngine.getInstance().getSessionInfo();
        if(!isKeyExchangeRequest(chain.request())) {
            // A missing session, or one within 30 seconds of expiry, is renewed before sending.
            if (si == null || (si != null && !si.isTokeValid())) {
                BioLog.warn("BioIdentify", "秘钥为空或本地过期触发：" + si);
                Response response = tryExchangeToken(chain.request().url().toString())[0];
                if (response != null) return response;
            } // else 秘钥有效，直接放行

            // case exchange at 403
            Response response = chain.proceed(chain.request());
            if (response.code() != 403) {
                return response;
            } else {
                BioLog.warn("BioIdentify", "http 403");
                // The 403 response is closed before retrying so its connection is released.
                response.close();

                // At most one retry: after this exchange, the request is sent once more at the
                // end, and that answer is returned whatever its code.
                Response response403 = tryExchangeToken(chain.request().url().toString())[0];
                if (response403 != null) return response403;
            }
        }

        // Key exchange requests reach here directly and pass through untouched.
        return chain.proceed(chain.request());
    }
}
