/*
 * Gson-mapped push init result holding a response code and message read from the JSON keys respCd
 * and respMsg. It has no UPResponseBody status, so the caller interprets the code.
 */
package com.unionpay.tsm.data.io.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UPAddonPushInitResult implements Serializable {
    private static final long serialVersionUID = 822934431812072858L;
    @SerializedName(value = "respCd")
    private String mRespCode;
    @SerializedName(value = "respMsg")
    private String mRespMsg;

    public String getRespCode() {
        return mRespCode;
    }

    public String getRespMsg() {
        return mRespMsg;
    }

    public void setRespCode(String respCode) {
        mRespCode = respCode;
    }

    public void setRespMsg(String respMsg) {
        mRespMsg = respMsg;
    }

}
