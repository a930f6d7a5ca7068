/*
 * Wraps the ads list read from the ads JSON key and returns the stored list itself.
 */
package com.unionpay.mobile.pay.model;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UPGetAdsResp {

    @SerializedName("ads")
    @Option(true)
    public List<UPAds> mAdses;

    public List<UPAds> getAdses() {
        return mAdses;
    }
}
