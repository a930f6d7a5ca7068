/*
 * Holds a discount entry read from JSON, a deduction description and a discount name, each
 * returned by a plain getter.
 */
package com.unionpay.mobile.pay.model;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

public class UPDisInfo {

    @SerializedName("deductDesc")
    @Option(true)
    public String mDeductDesc;

    @SerializedName("discountName")
    @Option(true)
    public String mDiscountName;

    public String getDeductDesc() {
        return mDeductDesc;
    }

    public String getDiscountName() {
        return mDiscountName;
    }
}
