/*
 * Plain mutable bean with no validation; both fields stay null until set, and unlike
 * FaceCollectFail it carries no liveness result or failure count.
 */
package com.unionpay.liveness.data.bean;

/**
 * Failure payload of the common collection: the error code and message given to the host.
 */
public class CommonFaceCollectFail {
    private String errCode;
    private String errMsg;

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
