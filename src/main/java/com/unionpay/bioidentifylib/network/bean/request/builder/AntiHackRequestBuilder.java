/*
 * Collects liveness results into an AntiHackRequest.Builder, passing each value to a field whose
 * name differs from the setter's, then builds the request; every setter returns this for chaining.
 */
package com.unionpay.bioidentifylib.network.bean.request.builder;

import android.util.Base64;

import com.unionpay.bioidentifylib.network.bean.request.AntiHackRequest;

/**
 * 旧版活体页面的防劫持请求：最佳人脸图（Base64）作为防劫持参数，算法对它的签名一并上送
 */
public class AntiHackRequestBuilder {
    private final AntiHackRequest.Builder builder = new AntiHackRequest.Builder();

    public AntiHackRequestBuilder setImage(byte[] image) {
        // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the JSON value.
        builder.hackParames(Base64.encodeToString(image, Base64.NO_WRAP));
        return this;
    }

    public AntiHackRequestBuilder setSign(String sign) {
        builder.sign(sign);
        return this;
    }

    /**
     * The trans index is sent as the request's orderId.
     */
    public AntiHackRequestBuilder setTransIndex(String transIndex) {
        builder.orderId(transIndex);
        return this;
    }

    /**
     * The retry count is sent as authTimes, kept as a string.
     */
    public AntiHackRequestBuilder setRetryTimes(String retryTimes) {
        builder.authTimes(retryTimes);
        return this;
    }

    public AntiHackRequestBuilder setAuthResult(String authResult) {
        builder.authResult(authResult);
        return this;
    }

    public AntiHackRequestBuilder setMoveset(String moveset) {
        builder.moveSet(moveset);
        return this;
    }

    public AntiHackRequest build() {
        return builder.build();
    }
}
