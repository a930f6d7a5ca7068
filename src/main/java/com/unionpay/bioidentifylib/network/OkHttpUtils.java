/*
 * Sends JSON POST requests through one shared OkHttp client whose interceptors handle every
 * request in the order Token, TransToken, AES, and responses in reverse. newCall serializes the
 * body to JSON and attaches a RequestTag, and cancelRequest later matches that tag to cancel
 * queued or running calls. Key exchange is the one special request: its wrapper callback stores
 * the returned SessionInfo in DataEngine before the caller hears of success, so code run from the
 * caller's onSuccess can rely on the session already being set.
 */
package com.unionpay.bioidentifylib.network;

import com.unionpay.bioidentifylib.base.ServerConfig;
import com.unionpay.bioidentifylib.network.base.BaseCallback;
import com.unionpay.bioidentifylib.network.base.DataEngine;
import com.unionpay.bioidentifylib.network.base.JsonRequestBody;
import com.unionpay.bioidentifylib.network.base.RequestTag;
import com.unionpay.bioidentifylib.network.bean.request.KeyExchangeRequest;
import com.unionpay.bioidentifylib.network.bean.response.SessionInfo;
import com.unionpay.bioidentifylib.network.interceptors.AESInterceptor;
import com.unionpay.bioidentifylib.network.interceptors.TokenInterceptor;
import com.unionpay.bioidentifylib.network.interceptors.TransTokenInterceptor;
import com.unionpay.liveness.utils.JsonUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 网络请求入口：拦截器顺序为 Token → TransToken → AES
 */
public class OkHttpUtils {

    /**
     * volatile so a thread that skips the lock in getInstance still sees a fully built instance.
     */
    private static volatile OkHttpUtils sInstance;

    /**
     * Built once and used by every call, so all requests share its dispatcher, connection pool and
     * 15-second connect and read timeouts.
     */
    private final OkHttpClient mClient;

    private OkHttpUtils() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(new TransTokenInterceptor())
                .addInterceptor(new AESInterceptor())
                .build();
    }

    /**
     * Double-checked locking: the unlocked test avoids the monitor after the first call, and the
     * second test inside the lock stops two racing threads from each creating a client.
     */
    public static OkHttpUtils getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpUtils();
                }
            }
        }
        return sInstance;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    /**
     * 以json异步post对象
     */
    public void postObject(String url, Object object, Callback callback, RequestTag tag) {
        // Returns at once; the callback runs later on an OkHttp dispatcher thread, not on the
        // caller's thread.
        newCall(mClient, url, object, tag).enqueue(callback);
    }

    /**
     * 异步密钥交换
     */
    public void exchangeToken(BaseCallback<SessionInfo> callback) {
        exchangeToken(mClient, callback, false);
    }

    /**
     * 密钥交换，成功后先保存会话再回调；sync为true时在当前线程执行
     */
    public void exchangeToken(OkHttpClient client, final BaseCallback<SessionInfo> callback, boolean sync) {
        // Wraps the caller's callback so that success first saves the session; failures pass
        // straight through unchanged.
        BaseCallback<SessionInfo> sessionCallback = new BaseCallback<SessionInfo>(SessionInfo.class) {
            @Override
            public void onSuccess(Call call, SessionInfo data) {
                DataEngine.getInstance().setSessionInfo(data);
                callback.onSuccess(call, data);
            }

            @Override
            public void onFail(Call call, String code, String msg) {
                callback.onFail(call, code, msg);
            }
        };
        // The client passed in carries the call, not mClient, so that client's own interceptors
        // and timeouts apply.
        Call call = newCall(client, ServerConfig.KEY_EXCHANGE_URL, KeyExchangeRequest.getInstance(),
                RequestTag.KEY_EXCHANGE(0));
        if (!sync) {
            call.enqueue(sessionCallback);
            return;
        }
        // Blocks the current thread until the response arrives; an IOException is routed into
        // onFailure, so both modes end in the same callbacks.
        try {
            sessionCallback.onResponse(call, call.execute());
        } catch (IOException e) {
            sessionCallback.onFailure(call, e);
        }
    }

    /**
     * 取消某类型的请求
     */
    public void cancelRequest(RequestTag.Type type) {
        // Queued calls are checked before running ones; calls of any other type, or whose tag is
        // not a RequestTag, are left alone.
        for (Call call : mClient.dispatcher().queuedCalls()) {
            cancelIfType(call, type);
        }
        for (Call call : mClient.dispatcher().runningCalls()) {
            cancelIfType(call, type);
        }
    }

    private void cancelIfType(Call call, RequestTag.Type type) {
        Object tag = call.request().tag();
        if (tag instanceof RequestTag && ((RequestTag) tag).getType() == type) {
            call.cancel();
        }
    }

    private Call newCall(OkHttpClient client, String url, Object object, RequestTag tag) {
        Request request = new Request.Builder()
                .url(url)
                .tag(tag)
                .post(JsonRequestBody.create(JsonUtil.toJson(object)))
                .build();
        return client.newCall(request);
    }
}
