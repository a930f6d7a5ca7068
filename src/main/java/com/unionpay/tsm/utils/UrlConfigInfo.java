/*
 * Gson-mapped config payload holding a config string and two signatures, with one verification
 * method for each server family.
 */
package com.unionpay.tsm.utils;

import com.google.gson.annotations.SerializedName;

public class UrlConfigInfo {

    @SerializedName("config")
    private String config;

    @SerializedName("sign")
    private String sign;

    @SerializedName("signNSA")
    private String signNSA;

    public boolean verifyScaSignature() {
        // The SCA check passes the hex form of config's bytes, in the platform default charset,
        // together with signNSA; config must be non-null.
        return UPTsmMessageFactory.checkScaUrlInfoSign(UPTsmUtils.bytesToHexString(config.getBytes()), signNSA);
    }

    public boolean verifyTsmSignature() {
        // The TSM check instead passes the SHA-256 string of config together with sign.
        return UPTsmMessageFactory.checkTsmUrlInfoSign(UPTsmUtils.getSha256String(config), sign);
    }

    public String getConfig(){
        return config;
    }

    @Override
    public String toString() {
        return "UPTsmUrlInfo{" +
                "sign='" + sign + '\'' +
                ", config='" + config + '\'' +
                ", signNSA='" + signNSA + '\'' +
                '}';
    }
}
