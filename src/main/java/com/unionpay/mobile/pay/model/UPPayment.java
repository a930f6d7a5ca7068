/*
 * Gson-bound payment descriptor with mode, action, name and a numeric level; UPPayInfo reads its
 * mode and name, and a missing level key leaves the primitive at 0.0.
 */
package com.unionpay.mobile.pay.model;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

public class UPPayment {
    @Option(true)
    @SerializedName("mode")
    public String mMode;

    @Option(true)
    @SerializedName("action")
    public String mAction;

    @Option(true)
    @SerializedName("name")
    public String mName;

    @Option(true)
    @SerializedName("level")
    public double mLevel;

    public String getAction() {
        return mAction;
    }

    public double getLevel() {
        return mLevel;
    }

    public String getMode() {
        return mMode;
    }

    public String getName() {
        return mName;
    }

}
