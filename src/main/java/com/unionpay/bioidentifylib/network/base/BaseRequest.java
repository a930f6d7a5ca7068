/*
 * Envelope for outgoing requests. It wraps any payload as "data" and attaches the DataEngine
 * session token when it is constructed, and it sends an empty token while no session exists.
 */
package com.unionpay.bioidentifylib.network.base;

import com.google.gson.annotations.SerializedName;
import com.unionpay.bioidentifylib.network.bean.response.SessionInfo;

public class BaseRequest<T> {
    @SerializedName("data")
    private T data;

    @SerializedName("token")
    private String token;

    public BaseRequest(T data) {

        this.data = data;
        SessionInfo sessionInfo = DataEngine.getInstance().getSessionInfo();
        this.token = sessionInfo == null ? "" : sessionInfo.getToken();
    }

}
