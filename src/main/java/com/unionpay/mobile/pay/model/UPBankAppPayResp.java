/*
 * Holds the response for paying through a bank app: the qn and type values, plus the
 * call_bank_link value, which is stored and returned as the scheme.
 */
package com.unionpay.mobile.pay.model;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

/**
 * 银行 App 支付响应。
 */
public class UPBankAppPayResp {
    @SerializedName("qn") @Option(true) public String mQn;
    @SerializedName("call_bank_link") @Option(true) public String mScheme;
    @SerializedName("type") @Option(true) public String mType;

    public String getQn() {
        return mQn;
    }

    public String getScheme() {
        return mScheme;
    }

    public String getType() {
        return mType;
    }
}
