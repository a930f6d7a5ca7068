/*
 * Carries one bank's entry from the bankLimitInfos list: the bank name plus its credit-card and
 * debit-card limits. All three are kept as strings, exactly as received, and read through plain
 * getters.
 */
package com.unionpay.mobile.android.model.gson;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

/*
 * 报文参数bankLimitInfos中单个bank的限额信息
 */

public class UPBankLimitInfo {

	// 银行名称
	@SerializedName("bankName")
	@Option(true)
	public String mBankName;
	// 信用卡限额
	@SerializedName("creditLimit")
	@Option(true)
	public String mCreditLimit;
	// 储蓄卡限额
	@SerializedName("debitLimit")
	@Option(true)
	public String mDebitLimit;

	public String getBankName() {
		return mBankName;
	}

	public String getCreditLimit() {
		return mCreditLimit;
	}

	public String getDebitLimit() {
		return mDebitLimit;
	}

}
