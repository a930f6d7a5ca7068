/*
 * Carries a payment result notice: an error code, an error description, extra result information
 * and the payment query ID. All four are Strings stored unchanged and null until set. No field is
 * derived from another, so whether the payment succeeded can only be read from whatever the caller
 * put in mErrorCode.
 */
package com.unionpay.tsm.data.param;

public class UPAddonPayResultNotifyParam extends UPBaseParam {

    /** 支付错误码 */
    private String mErrorCode;

    /** 支付错误描述信息 */
    private String mErrorDesc;

    /** 支付结果扩展信息 */
    private String mExtraInfo;

    /** 支付流水号 */
    private String mQueryId;

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDesc() {
        return mErrorDesc;
    }

    public String getExtraInfo() {
        return mExtraInfo;
    }

    public String getQueryId() {
        return mQueryId;
    }

    public void setErrorCode(String mErrorCode) {
        this.mErrorCode = mErrorCode;
    }

    public void setErrorDesc(String mErrorDesc) {
        this.mErrorDesc = mErrorDesc;
    }

    public void setExtraInfo(String mExtraInfo) {
        this.mExtraInfo = mExtraInfo;
    }

    public void setQueryId(String mQueryId) {
        this.mQueryId = mQueryId;
    }
}
