/*
 * Models the bank limit list response: a list of per-bank UPBankLimitInfo entries, plus a title, a
 * tip and a URL for further limits, all mapped from JSON by field name. The getters return the
 * stored fields directly, so callers get the live list, not a copy.
 */
package com.unionpay.mobile.android.model.gson;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/*
 * 银行限额列表接口返回数据
 */

public class UPBankLimitRsp {

	// 银行卡限额信息列表
	@SerializedName("bankLimitInfos")
	@Option(true)
	public List<UPBankLimitInfo> mBankLimitInfoList;
	// 银行卡限额tip
	@SerializedName("bankLimitTip")
	@Option(true)
	public String mBankLimitTip;
	// 银行卡限额title
	@SerializedName("bankLimitTitle")
	@Option(true)
	public String mBankLimitTitle;
	// 更多银行卡限额url
	@SerializedName("moreBankLimitUrl")
	@Option(true)
	public String mBankLimitUrl;

	public List<UPBankLimitInfo> getBankLimitInfoList() {
		return mBankLimitInfoList;
	}

	public String getBankLimitTip() {
		return mBankLimitTip;
	}

	public String getBankLimitTitle() {
		return mBankLimitTitle;
	}

	public String getBankLimitUrl() {
		return mBankLimitUrl;
	}

}
