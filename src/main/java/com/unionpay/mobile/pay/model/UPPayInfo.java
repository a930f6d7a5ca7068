/*
 * Represents a payment card or token entry parsed from JSON, with its token number, card status,
 * enable flag and a nested UPPayment holding mode and name. The package name and default flag are
 * client-only values set after parsing, and getName combines the payment name with the package
 * name.
 */
package com.unionpay.mobile.pay.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

public class UPPayInfo {

    public static final String MODE_ENABLE = "1";

    @Option(true)
    @SerializedName("tokenNo")
    public String mTokenNo;

    @Option(true)
    @SerializedName("cardStatus")
    public String mCardStatus;

    @Option(true)
    @SerializedName("cardStatusDesc")
    public String mCardStatusDesc;

    @Option(true)
    @SerializedName("enable")
    public String mEnable;

    @Option(true)
    @SerializedName("payment")
    public UPPayment mPayment;

    /**
     * Client-set values, excluded from JSON both ways when Expose is honored.
     */
    @Expose(deserialize = false, serialize = false)
    public String mPackageName;

    @Expose(deserialize = false, serialize = false)
    public boolean mIsDefault;

    public String getCardStatus() {
        return mCardStatus;
    }

    public String getCardStatusDesc() {
        return mCardStatusDesc;
    }

    /**
     * Returns null when no payment object was parsed, otherwise the payment's mode.
     */
    public String getMode() {
        if (mPayment != null) {
            return mPayment.getMode();
        }
        return null;
    }

    /**
     * Appends the package name after a space only when both parts are non-empty, so "Card" with
     * package "pkg" gives "Card pkg"; with no payment the result is null, and an empty name is
     * returned unchanged.
     */
    public String getName() {
        String name = null;
        if (mPayment != null) {
            name = mPayment.getName();
        }
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(mPackageName)) {
            name = name + " " + mPackageName;
        }
        return name;
    }

    public UPPayment getPayment() {
        return mPayment;
    }

    public String getTokenNo() {
        return mTokenNo;
    }

    public boolean isDefault() {
        return mIsDefault;
    }

    /**
     * Enabled only when the enable field is exactly MODE_ENABLE ("1"); null or other values read
     * as false.
     */
    public boolean isEnable() {
        return MODE_ENABLE.equals(mEnable);
    }

    public void setIsDefault(boolean b) {
        mIsDefault = b;
    }

    public void setPackageName(String pkgName) {
        mPackageName = pkgName;
    }

}
