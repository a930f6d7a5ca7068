/*
 * Gson bean for a session returned by key exchange, with expiry checks added. The constructor
 * stamps the creation time in milliseconds, and getInvalidTime adds tokenAge, in seconds, to that
 * stamp.
 */
package com.unionpay.bioidentifylib.network.bean.response;

import com.google.gson.annotations.SerializedName;

public class SessionInfo {

    @SerializedName("tokenAge")
    private long age;
    @SerializedName("domainName")
    private String domainName;
    @SerializedName("picKey")
    private String picKey;
    @SerializedName("skey")
    private String sessionKey;
    @SerializedName("token")
    private String token;

    private long instance;

    public SessionInfo() {
        instance = System.currentTimeMillis();
    }

    public String getDomainName() {
        return domainName;
    }

    public long getInvalidTime() {
        return instance + age * 1000;
    }

    public String getPicKey() {
        return picKey;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getToken() {
        return token;
    }

    public boolean isTokeValid() {
        // The token counts as expired 30 seconds early. Example: created at 1,000,000 ms with
        // tokenAge 300, the invalid time is 1,300,000 ms, and the token is valid only before
        // 1,270,000 ms.
        return System.currentTimeMillis() < getInvalidTime() - 30 * 1000;
    }
}
