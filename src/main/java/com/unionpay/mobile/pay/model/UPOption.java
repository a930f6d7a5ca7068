/*
 * Models one selectable option parsed from JSON: label, value, notice text, related label and
 * value with a style, a discount value and nested stacked discounts of the same type. It also
 * keeps client-only type and selection state. String flags from the payload become booleans by
 * comparison with the constants, and setPromInstallment writes the same codes back.
 * mStackedDiscounts is declared at the end but is read and written by getStackedDiscount and
 * setStackedDiscounts like any other field.
 */
package com.unionpay.mobile.pay.model;

import com.google.gson.annotations.Expose;
import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UPOption {
	/**
	 * Several constants share the value "1" but are compared with different fields, so each
	 * boolean getter depends only on which field it reads.
	 */
	public static final String OPTION_AVAIABLE = "0";
	public static final String OPTION_TYPE_NOT_USE = "1";
	public static final String OPTION_SUP_INSTALLMENT = "1";
	public static final String OPTION_NO_SUP_INSTALLMENT = "0";
	public static final String OPTION_INSTALLMENT_ONLY = "1";
	@Option(true)
	@SerializedName("available")
	public String mAvailable;

	@Option(true)
	@SerializedName("label")
	public String mLabel;
	@Option(true)
	@SerializedName("notice_msg")
	public String mNoticeMsg;
	@Option(true)
	@SerializedName("value")
	public String mValue;

	@Option(true)
	@SerializedName("promotion_sup_instalment")
	public String mPromInstallment;

	@Option(true)
	@SerializedName("instalment_only")
	public String mInstallmentOnly;

	/**
	 * Client-side type and selection, excluded from JSON in both directions when Expose is
	 * honored.
	 */
	@Expose(deserialize = false, serialize = false)
	public String mOptionType;

	@Expose(deserialize = false, serialize = false)
	public boolean mSelected;

	@Option(true)
	@SerializedName("rel_label")
	public String mRelLabel;

	@Option(true)
	@SerializedName("rel_value")
	public String mRelValue;

	@Option(true)
	@SerializedName("rel_value_style")
	public String relValueStyle;

	@Option(true)
	@SerializedName("discount_value")
	public String mDiscountValue;

	public String getAvailable() {
		return mAvailable;
	}

	public String getDiscountValue() {
		return mDiscountValue;
	}

	public String getLabel() {
		return mLabel;
	}

	public String getNoticeMsg() {
		return mNoticeMsg;
	}

	public String getOptionType() {
		return mOptionType;
	}

	public String getRelLabel() {
		return mRelLabel;
	}

	public String getRelValue() {
		return mRelValue;
	}

	public String getRelValueStyle() {
		return relValueStyle;
	}

	public List<UPOption> getStackedDiscount() {
		return mStackedDiscounts;
	}

	public String getValue() {
		return mValue;
	}

	/**
	 * True only when the available field equals OPTION_AVAIABLE ("0"); a missing key leaves the
	 * field null and yields false.
	 */
	public boolean isAvailable() {
		return OPTION_AVAIABLE.equals(mAvailable);
	}

	public boolean isInstallmentOnly() {
		return OPTION_INSTALLMENT_ONLY.equals(mInstallmentOnly);
	}

	/**
	 * Reads the client-set mOptionType, not a parsed field, so it stays false until setOptionType
	 * stores OPTION_TYPE_NOT_USE.
	 */
	public boolean isNotUse() {
		return OPTION_TYPE_NOT_USE.equals(mOptionType);
	}

	public boolean isSelected() {
		return mSelected;
	}

	public boolean isSupInstallment() {
		return OPTION_SUP_INSTALLMENT.equals(mPromInstallment);
	}

	public void setAvailable(String available) {
		mAvailable = available;
	}

	public void setLabel(String label) {
		mLabel = label;
	}

	public void setOptionType(String type) {
		mOptionType = type;
	}

	/**
	 * Stores "1" or "0", so isSupInstallment afterwards returns exactly the boolean passed in.
	 */
	public void setPromInstallment(boolean supInstallment) {

		mPromInstallment = supInstallment ? OPTION_SUP_INSTALLMENT
				: OPTION_NO_SUP_INSTALLMENT;

	}

	public void setSelected(boolean selected) {
		mSelected = selected;
	}

	public void setStackedDiscounts(List<UPOption> stackedDiscounts) {
		mStackedDiscounts = stackedDiscounts;
	}

	/**
	 * Nested options use this same class, so a stacked discount can itself carry stacked
	 * discounts.
	 */
	@Option(true)
	@SerializedName("stacked_discounts")
	public List<UPOption> mStackedDiscounts;

}
