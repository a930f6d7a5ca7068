/*
 * Connects the older liveness page to NetworkClient. setCallback adapts a RequestCallback to the
 * BioIdentifyCallback the client expects, and sendRequest passes the anti-hack request and its id
 * straight through. refreshSession starts a key exchange whose outcome is only logged.
 */
package com.unionpay.bioidentifylib;

import bio.network.client.NetworkClient;

import com.unionpay.bioidentifylib.network.OkHttpUtils;
import com.unionpay.bioidentifylib.network.base.BaseCallback;
import com.unionpay.bioidentifylib.network.base.BioIdentifyCallback;
import com.unionpay.bioidentifylib.network.base.RequestCallback;
import com.unionpay.bioidentifylib.network.base.RequestTag;
import com.unionpay.bioidentifylib.network.bean.request.AntiHackRequest;
import com.unionpay.bioidentifylib.network.bean.response.SessionInfo;
import com.unionpay.liveness.utils.BioLog;

import okhttp3.Call;

/**
 * 旧版活体页面的请求：防劫持请求经NetworkClient发送，结果交给RequestCallback
 */
public class BioRequestManager {
    private final NetworkClient client = new NetworkClient();

    public void setCallback(final RequestCallback callback) {
        // A null callback clears the client's callback instead of wrapping null, which would throw
        // on the first answer.
        client.setCallback(callback == null ? null : new BioIdentifyCallback() {
            @Override
            public void onResponse(RequestTag.Type type, Object response, int id) {
                callback.onRequestSuccess(type, response, id);
            }

            @Override
            public void onFail(RequestTag.Type type, String code, String msg, int id) {
                callback.onRequestFailure(type, code, msg, id);
            }
        });
    }

    public void sendRequest(AntiHackRequest request, int id) {
        client.send(request, id);
    }

    /**
     * 会话无效时提前做密钥交换
     */
    public void refreshSession() {
        // The caller is never told the outcome; success and failure each leave only a log line.
        OkHttpUtils.getInstance().exchangeToken(new BaseCallback<SessionInfo>(SessionInfo.class) {
            @Override
            public void onSuccess(Call call, SessionInfo data) {
                BioLog.debug("BioIdentify", "session refreshed");
            }

            @Override
            public void onFail(Call call, String code, String msg) {
                BioLog.error("BioIdentify", "session refresh failed: " + code + " " + msg);
            }
        });
    }
}
