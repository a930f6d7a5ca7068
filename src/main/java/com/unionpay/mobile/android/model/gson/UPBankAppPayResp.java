/*
 * Holds the result of a bank-app payment request. Its getters expose three values: a credential
 * string, the link used to launch the bank app, and the payment type.
 */
package com.unionpay.mobile.android.model.gson;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

/*
 * 银行app支付返回数据
 */

public class UPBankAppPayResp {

	// 凭证信息
	@SerializedName("qn")
	@Option(true)
	public String mQn;
	// 银行app调起链接
	@SerializedName("call_bank_link")
	@Option(true)
	public String mScheme;
	// 支付方式
	@SerializedName("type")
	@Option(true)
	public String mType;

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
