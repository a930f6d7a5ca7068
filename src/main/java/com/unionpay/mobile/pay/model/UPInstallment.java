/*
 * Holds one installment plan as parsed from JSON by Gson: its period count, rates, fee and
 * averaged descriptions, and an agreements block. It also carries three client-only flags for
 * enablement, selection and whether the plan is the no-installment choice. The JSON-bound fields
 * are filled by deserialization and read through getters, while callers set the flags through
 * setters. setNotUse and isNotUse share mInstType, so either the raw type code or the boolean
 * setter can drive that state.
 */
package com.unionpay.mobile.pay.model;

import com.google.gson.annotations.Expose;
import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

public class UPInstallment {
	public static final String INST_TYPE_NO_INSTALLMENT = "0";
	public static final String INST_TYPE_INSTALLMENT = "1";

	/**
	 * Expose with both directions false keeps this field and the next two out of JSON when Gson is
	 * built to honor Expose; they start as enabled, unselected and with no type.
	 */
	@Expose(deserialize = false, serialize = false)
	public boolean mEnable = true;
	@Expose(deserialize = false, serialize = false)
	public boolean mSelected = false;
	@Expose(deserialize = false, serialize = false)
	public String mInstType;

	@Option(true)
	@SerializedName("instalmentStr")
	public String mValue;

	@Option(true)
	@SerializedName("annualizedRateDesc")
	public String mDesc;

	@Option(true)
	@SerializedName("instalment_agreements")
	public UPAgreements mInstAgreements;

	@Option(true)
	@SerializedName("periods")
	public String mPeriods;
	@Option(true)
	@SerializedName("annualizedRate")
	public String mAnnualizedRate;
	@Option(true)
	@SerializedName("averageDesc")
	public String mAverageDesc;
	@Option(true)
	@SerializedName("feeRate")
	public String mFeeRate;
	@Option(true)
	@SerializedName("feeDesc")
	public String mFeeDesc;

	public String getAnnualizedRate() {
		return mAnnualizedRate;
	}

	public String getAverageDesc() {
		return mAverageDesc;
	}

	public String getDesc() {
		return mDesc;
	}

	public String getFeeDesc() {
		return mFeeDesc;
	}

	public String getFeeRate() {
		return mFeeRate;
	}

	public UPAgreements getInstAgreements() {
		return mInstAgreements;
	}

	public String getPeriods() {
		return mPeriods;
	}

	public String getValue() {
		return mValue;
	}

	public boolean isEnable() {
		return mEnable;
	}

	/**
	 * True only when mInstType is exactly INST_TYPE_NO_INSTALLMENT; a null type, as on a freshly
	 * parsed object, reads as false.
	 */
	public boolean isNotUse() {
		return INST_TYPE_NO_INSTALLMENT.equals(mInstType);
	}

	public boolean isSelected() {
		return mSelected;
	}

	public void setAnnualizedRate(String annualizedRate) {
		mAnnualizedRate = annualizedRate;
	}

	public void setAverageDesc(String averageDesc) {
		mAverageDesc = averageDesc;
	}

	public void setEnable(boolean enable) {
		mEnable = enable;
	}

	public void setFeeDesc(String feeDesc) {
		mFeeDesc = feeDesc;
	}

	public void setFeeRate(String feeRate) {
		mFeeRate = feeRate;
	}

	public void setInstType(String instType) {
		mInstType = instType;
	}

	/**
	 * Writes one of the two type codes, so after setNotUse(false) isNotUse() returns false and
	 * after setNotUse(true) it returns true; setInstType can instead store any other string, which
	 * also reads as false.
	 */
	public void setNotUse(boolean notUse) {
		mInstType = notUse ? INST_TYPE_NO_INSTALLMENT : INST_TYPE_INSTALLMENT;
	}

	public void setPeriods(String periods) {
		mPeriods = periods;
	}

	public void setSelected(boolean selected) {
		mSelected = selected;
	}

}
