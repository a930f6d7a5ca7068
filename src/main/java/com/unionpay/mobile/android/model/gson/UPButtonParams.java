/*
 * Describes a button by its display label and the action it triggers when clicked. Setters let the
 * client build or change both values after parsing.
 */
package com.unionpay.mobile.android.model.gson;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

/*
 * 按钮参数
 */

public class UPButtonParams {

	/**
	 * 点击时调用的action
	 */
	@SerializedName("action")
	@Option(true)
	public String mAction;
	/**
	 * 按钮显示label
	 */
	@SerializedName("label")
	@Option(true)
	public String mLabel;

	public String getAction() {
		return mAction;
	}

	public String getLabel() {
		return mLabel;
	}

	public void setAction(String mAction) {
		this.mAction = mAction;
	}

	public void setLabel(String mLabel) {
		this.mLabel = mLabel;
	}

}
