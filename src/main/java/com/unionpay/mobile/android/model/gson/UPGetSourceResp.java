/*
 * Wraps the resource configuration response, exposing only its SE payment UI configuration object.
 */
package com.unionpay.mobile.android.model.gson;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

/*
 * 获取资源配置接口请求响应数据
 */

public class UPGetSourceResp {

    @SerializedName("se_pay_ui_conf")
    @Option(true)
    public UPSeUiConf mSeUiConf;

    public UPSeUiConf getSeUiConf() {
        return mSeUiConf;
    }
}
