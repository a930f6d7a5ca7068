/*
 * Wraps the SE pay UI configuration read from the se_pay_ui_conf key, returned unchanged by
 * getSeUiConf.
 */
package com.unionpay.mobile.pay.model;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

public class UPGetSourceResp {

    @SerializedName("se_pay_ui_conf")
    @Option(true)
    public UPSeUiConf mSeUiConf;

    public UPSeUiConf getSeUiConf() {
        return mSeUiConf;
    }
}
