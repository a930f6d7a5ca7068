/*
 * Holds two strings read from JSON, the Android domain pattern under domain_regular_android and
 * the app server under app_server, each with a getter.
 */
package com.unionpay.mobile.pay.model;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

public class UPDomain {

    @SerializedName("domain_regular_android")
    @Option(true)
    public String mDomainRegular;

    @SerializedName("app_server")
    @Option(true)
    public String mServer;

    public String getDomainRegular() {
        return mDomainRegular;
    }

    public String getServer() {
        return mServer;
    }
}
