/*
 * Gson-mapped wallet server response carrying a response code, a message and the URL parameters;
 * toString prints all three.
 */
package com.unionpay.tsm.utils;

import com.google.gson.annotations.SerializedName;

public class WalletUrlInfo {

    @SerializedName("resp")
    private String respCode;

    @SerializedName("msg")
    private String message;

    @SerializedName("params")
    private UPTsmWalletUrlParamInfo params;

    public UPTsmWalletUrlParamInfo getParams() {
        return params;
    }

    public String getRespCode() {
        return respCode;
    }

    @Override
    public String toString() {
        return "UPTsmWalletUrlInfo{" +
                "resp='" + respCode + '\'' +
                ", msg='" + message + '\'' +
                ", params=" + params +
                '}';
    }
}
