/*
 * Gson-bound pair of a channel id and its promotion description, which
 * UPPayAppInfoResp.dealPromotion matches against apps by channel id and copies as the discount.
 */
package com.unionpay.mobile.pay.model;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

public class UPPayAppOption {

	@SerializedName("issChnlId")
	@Option(true)
	public String mIssChnlId;

	@SerializedName("promotionDesc")
	@Option(true)
	public String mDiscount;

	public String getDiscount() {
		return mDiscount;
	}

	public String getIssChnlId() {
		return mIssChnlId;
	}

}
