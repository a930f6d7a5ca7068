/*
 * Gson bean for the key exchange answer: picKey, skey, token and tokenAge are read into Strings.
 * Only getters exist, so the fields are filled by deserialization alone.
 */
package com.unionpay.bioidentifylib.network.bean.response;

import com.google.gson.annotations.SerializedName;

public class KeyExchangeResponse {

    @SerializedName("picKey")
    private String picKey;
    @SerializedName("skey")
    private String sessionKey;
    @SerializedName("token")
    private String token;
    @SerializedName("tokenAge")
    private String tokenAge;

    public String getPicKey() {
        return picKey;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getToken() {
        return token;
    }

    public String getTokenAge() {
        return tokenAge;
    }

}
