/*
 * Holds one bank's payment limits as parsed from JSON: the bank name plus separate credit and
 * debit limits, all kept as raw strings rather than numbers.
 */
package com.unionpay.mobile.pay.model;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

public class UPBankLimitInfo {
    @SerializedName("bankName") @Option(true) public String mBankName;
    @SerializedName("creditLimit") @Option(true) public String mCreditLimit;
    @SerializedName("debitLimit") @Option(true) public String mDebitLimit;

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
