/*
 * Holds a payment result: the "qn" and "custom_status" values parsed from JSON plus query
 * parameters set by the caller.
 */
package com.unionpay.mobile.pay.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

public class UPPayResp {

	@Option(true)
	@SerializedName("qn")
	public String mQn;

	@Option(true)
	@SerializedName("custom_status")
	public String mCustomStatus;

	@Expose(serialize = false, deserialize = false)
	public String mQueryParams;

	public String getQueryParams() {
		return TextUtils.isEmpty(mQueryParams) ? "" : mQueryParams;
	}

	/**
	 * Requires more than two characters, so "a=1" counts as success while "{}" or an empty value
	 * does not.
	 */
	public boolean isSucceed() {
		return !TextUtils.isEmpty(mQueryParams) && mQueryParams.length() > 2;
	}

	/**
	 * isVerifyFace and isVerifyPin compare custom_status with the literal codes "10" and "3"; a
	 * null status makes both false.
	 */
	public boolean isVerifyFace() {
		return "10".equals(mCustomStatus);
	}

	public boolean isVerifyPin() {
		return "3".equals(mCustomStatus);
	}

	public void setQueryParams(String queryParams) {
		mQueryParams = queryParams;
	}

}
