/*
 * Background task that asks the card handler for a dynamic payment on one card. It reports the
 * outcome through the engine's network client: result code 0 with the remote message on success,
 * or 5 otherwise.
 */
package com.unionpay.mobile.pay.engine;

import android.os.Bundle;

import com.unionpay.mobile.pay.model.CardAttribute;
import com.unionpay.mobile.pay.model.UPF55;
import com.unionpay.network.model.NetResponse;

import org.json.JSONObject;

/**
 * All inputs are captured at construction so the task can run on its own thread, as
 * PaymentEngine.runAction starts it.
 */
public class ActionRunnable implements Runnable {
    public final PaymentEngine engine;
    public final CardAttribute card;
    public final String orderId;
    public final UPF55 f55;
    public final JSONObject params;
    public final String sessionKey;
    public final String sessionId;
    public final NetResponse request;
    public final String errPrefix;

    public ActionRunnable(PaymentEngine engine, CardAttribute card, String orderId,
                          UPF55 f55, JSONObject params, String sessionKey, String sessionId,
                          NetResponse request, String errPrefix) {
        this.engine = engine;
        this.card = card;
        this.orderId = orderId;
        this.f55 = f55;
        this.params = params;
        this.sessionKey = sessionKey;
        this.sessionId = sessionId;
        this.request = request;
        this.errPrefix = errPrefix;
    }

    @Override
    public void run() {
        // 1) 网络客户端为空时，直接结束
        if (engine.netClient == null) {
            return;
        }

        String rawMsg = null;

        // With no card the handler is not called, and code 5 is sent with a null message.
        if (card != null) {
            Bundle data;
            if (card.isDynamicMode()) {
                // 2.1 动态模式：走 pbocDynamicPay
                data = engine.cardHandler.pbocDynamicPay(
                        card,
                        orderId,
                        card.getCarrierType(),
                        f55,
                        params,
                        sessionKey,
                        sessionId
                );
            } else {
                // 2.2 非动态模式：走 hceDynamicPay
                data = engine.cardHandler.hceDynamicPay(
                        card,
                        orderId,
                        card.getCarrierType(),
                        f55,
                        params,
                        sessionKey,
                        sessionId
                );
            }

            // The handler's Bundle carries its outcome under the action_resp_code and
            // action_resp_message keys.
            String remoteMsg = data.getString("action_resp_message");
            String rawCode = data.getString("action_resp_code");
            // 2.3 成功：rawCode == "0000"
            if ("0000".equalsIgnoreCase(rawCode)) {
                engine.netClient.sendResultMessage(0, remoteMsg, request);
                return;
            }

            // 2.4 失败：若 errPrefix 非空，则拼接错误码后消息
            rawMsg = (errPrefix != null ? errPrefix + "[" + rawCode + "]" : null);
        }

        // 3) 失败或卡信息为空时，发送错误码 5
        engine.netClient.sendResultMessage(5, rawMsg, request);
    }
}
