/*
 * Describes an agreement checkbox read from JSON: its label, the label, title and URL of a linked
 * document, and its checked and required flags as strings.
 */
package com.unionpay.mobile.pay.model;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

public class UPContractCheckbox {

    public static final String CONTRACT_CHECKED = "0";
    public static final String CONTRACT_REQUIRED = "0";

    @SerializedName("label")
    @Option(true)
    public String mAgreeLabel;

    @SerializedName("href_label")
    @Option(true)
    public String mHrefLabel;

    @SerializedName("href_title")
    @Option(true)
    public String mHrefTitle;

    @SerializedName("href_url")
    @Option(true)
    public String mHrefURL;

    @SerializedName("checked")
    @Option(true)
    public String mChecked;

    @SerializedName("required")
    @Option(true)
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

    /**
     * A required box always reports checked, whatever mChecked holds; otherwise mChecked must
     * equal "0" ignoring case, so null gives false.
     */
    public boolean isChecked() {
        return CONTRACT_CHECKED.equalsIgnoreCase(mChecked) || isRequired();
    }

    /**
     * Null or any value other than "0" means not required.
     */
    public boolean isRequired() {
        return CONTRACT_REQUIRED.equalsIgnoreCase(mRequired);
    }
}
