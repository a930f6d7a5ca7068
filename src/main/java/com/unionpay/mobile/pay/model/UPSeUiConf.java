/*
 * Holds display settings delivered as JSON: background color, text color, and the loading and
 * title logos. Each value is kept as the raw string under its JSON key and returned unchanged by
 * its getter. Nothing here parses colors or loads images, and absent keys leave null.
 */
package com.unionpay.mobile.pay.model;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

public class UPSeUiConf {

    /**
     * 背景色
     */
    @Option(true)
    @SerializedName(value = "backGroundColor")
    public String mBgColor;
    /**
     * 加载logo
     */
    @Option(true)
    @SerializedName(value = "loadingLogo")
    public String mLoadingLogo;
    /**
     * 文字颜色
     */
    @Option(true)
    @SerializedName(value = "textColor")
    public String mTextColor;
    /**
     * 标题logo
     */
    @Option(true)
    @SerializedName(value = "titleLogo")
    public String mTitleLogo;

    public String getBgColor() {
        return mBgColor;
    }

    public String getLoadingLogo() {
        return mLoadingLogo;
    }

    public String getTextColor() {
        return mTextColor;
    }

    public String getTitleLogo() {
        return mTitleLogo;
    }

}
