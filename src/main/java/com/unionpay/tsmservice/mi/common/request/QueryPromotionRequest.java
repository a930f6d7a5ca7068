/*
 * Adds a query id and a token to the inherited interface id; Gson writes these fields under the
 * keys queryId and token, not under their Java names.
 */
package com.unionpay.tsmservice.mi.common.request;

import com.google.gson.annotations.SerializedName;

public class QueryPromotionRequest extends BaseRequest {
    @SerializedName("queryId")
    private String mQueryId;
    @SerializedName("token")
    private String mToken;


    public String getQueryId() {
        return mQueryId;
    }

    public String getToken() {
        return mToken;
    }

    public void setQueryId(String mQueryId) {
        this.mQueryId = mQueryId;
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }
}
