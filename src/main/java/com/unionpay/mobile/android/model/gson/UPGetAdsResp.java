/*
 * Wraps the ad slot response, exposing the parsed list of UPAds entries as it is.
 */
package com.unionpay.mobile.android.model.gson;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/*
 * 广告位请求响应数据
 */

public class UPGetAdsResp {

    @SerializedName("ads")
    @Option(true)
    public List<UPAds> mAdses;

    public List<UPAds> getAdses() {
        return mAdses;
    }

}
