/*
 * Holds the "app_promotion" list of channel promotions that UPPayAppInfoResp.dealPromotion applies
 * to its apps; a missing key leaves the list null.
 */
package com.unionpay.mobile.pay.model;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UPPayAppPromotionResp {

	@Option(true)
	@SerializedName("app_promotion")
	public List<UPPayAppOption> mPayAppOptions;

	public List<UPPayAppOption> getPayAppOptions() {
		return mPayAppOptions;
	}

}
