/*
 * Extends FaceCollect with error details and a failure count; the setters store values as given,
 * so the strings stay null and the count 0 until set, and nothing keeps the count non-negative.
 */
package com.unionpay.liveness.data.bean;

/**
 * Failure payload: the inherited liveness result, the error code and message, and the failure
 * count so far.
 */
public class FaceCollectFail extends FaceCollect {
    private String errCode;
    private String errMsg;
    private int livenessFailureTimes;

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public int getLivenessFailureTimes() {
        return livenessFailureTimes;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setLivenessFailureTimes(int livenessFailureTimes) {
        this.livenessFailureTimes = livenessFailureTimes;
    }
}
