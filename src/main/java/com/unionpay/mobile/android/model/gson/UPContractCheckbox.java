/*
 * Models an agreement checkbox: its label, a clickable link label with its title and URL, and
 * string flags for whether it starts checked and whether it must be checked.
 */
package com.unionpay.mobile.android.model.gson;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

/*
 * 协议勾选框
 */

public class UPContractCheckbox {

	/**
	 * 必须勾选
	 */
	public static final String CONTRACT_REQUIRED = "0";

	/**
	 * 默认勾选
	 */
	public static final String CONTRACT_CHECKED = "0";

	/**
	 * 协议字段描述label
	 */
	@Option(true)
	@SerializedName("label")
	public String mAgreeLabel;

	/**
	 * 默认是否勾选
	 */
	@Option(true)
	@SerializedName("checked")
	public String mChecked;

	/**
	 * 可点击的label
	 */
	@Option(true)
	@SerializedName("href_label")
	public String mHrefLabel;

	/**
	 * 可点击的label对应的标题
	 */
	@Option(true)
	@SerializedName("href_title")
	public String mHrefTitle;

	/**
	 * 链接url
	 */
	@Option(true)
	@SerializedName("href_url")
	public String mHrefURL;

	/**
	 * 是否必须勾选
	 */
	@Option(true)
	@SerializedName("required")
	public String mRequired;

	public String getAgreeLabel() {
		return mAgreeLabel;
	}

	public String getHrefLabel() {
		return mHrefLabel;
	}

	public String getHrefTitle() {
		return mHrefTitle;
	}

	public String getHrefURL() {
		return mHrefURL;
	}

	public boolean isChecked() {
		// Compares mChecked with CONTRACT_CHECKED, ignoring case. A box that must be checked is
		// always reported as checked, whatever mChecked says.
		return CONTRACT_CHECKED.equalsIgnoreCase(mChecked) || isRequired();
	}

	public boolean isRequired() {
		// Compares mRequired with CONTRACT_REQUIRED, ignoring case; a null mRequired gives false.
		return CONTRACT_REQUIRED.equalsIgnoreCase(mRequired);
	}

}
