/*
 * Carries the outcome of one network request: a numeric code, the server's respCode and respMsg,
 * an untyped result, and finished and cancelled flags.
 */
package com.unionpay.network.model;

import com.unionpay.mobile.pay.net.NetTask;

public class NetResponse {
    public int code;
    public String respCode;
    public String respMsg;
    public Object result;
    public NetTask netTask;
    public String requestId = "";
    public String extra = "";
    public boolean finished = false;
    public boolean cancelled = false;
    /** With directUrl, the request goes to this address instead of the gateway's. */
    public String url;
    public boolean directUrl = false;

    public NetResponse(int rsp) {
        code = rsp;
        netTask = null;
    }

    public void setExtra(String ex) {
        extra = ex;
    }

    /**
     * Returns result as cls through Class.cast; a null result gives null, and a result of another
     * type has its ClassCastException printed and also gives null.
     */
    public <T> T castResult(Class<T> cls) {
        T ret = null;
        try {
            ret = cls.cast(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
