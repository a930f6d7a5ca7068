/*
 * Holds order values read from JSON (amount, currency, transaction type and merchant name) plus
 * mDF65, which is not read from JSON and is filled only through setDF65.
 */
package com.unionpay.mobile.pay.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

public class UPF55 {

    @SerializedName("order_amount")
    @Option(true)
    public String m9F02;
    
    @SerializedName("order_currency")
    @Option(true)
    public String m5F2A;

    @SerializedName("trans_type")
    @Option(true)
    public String m9C;

    @SerializedName("mer_name")
    @Option(true)
    public String m9F4E;

    @Expose(serialize = false, deserialize = false)
    public String mDF65;

    public String get5F2A() {
        return m5F2A;
    }

    public String get9C() {
        return m9C;
    }

    public String get9F02() {
        return m9F02;
    }

    public String get9F4E() {
        return m9F4E;
    }

    public String getDF65() {
        return mDF65;
    }

    /**
     * Null or empty input is replaced by a string of 22 '0' characters, so after this call getDF65
     * never returns null or empty.
     */
    public void setDF65(String reserved) {
        mDF65 = TextUtils.isEmpty(reserved)
                ? "0000000000000000000000"
                : reserved;
    }
}
