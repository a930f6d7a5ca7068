/*
 * Carries an advertising slot parsed from JSON, mapping the banner and detailH5 keys to two fields
 * that plain getters return.
 */
package com.unionpay.mobile.pay.model;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

/**
 * 广告位。
 */
public class UPAds {
    @SerializedName("banner") @Option(true) public String mBanner;
    @SerializedName("detailH5") @Option(true) public String mH5;

    public String getBanner() {
        return mBanner;
    }

    public String getH5() {
        return mH5;
    }
}
