/*
 * Envelope that response JSON is parsed into: a status code, a generic payload and a message. The
 * getters turn a null code or msg into an empty string, so callers can switch on them without null
 * checks.
 */
package com.unionpay.bioidentifylib.network.base;

import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {
    @SerializedName("code")
    private String code;

    @SerializedName("data")
    private T data;

    @SerializedName("msg")
    private String msg;

    public BaseResponse(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }
}
