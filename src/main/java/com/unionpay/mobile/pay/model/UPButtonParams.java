/*
 * Describes a button parsed from JSON: the label key gives its text and the action key its action
 * string, both readable and replaceable through getters and setters.
 */
package com.unionpay.mobile.pay.model;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

public class UPButtonParams {
    @SerializedName("label")
    @Option(true)
    public String mLabel;

    @SerializedName("action")
    @Option(true)
    public String mAction;

    public String getAction() {
        return mAction;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public void setLabel(String label) {
        mLabel = label;
    }
}
