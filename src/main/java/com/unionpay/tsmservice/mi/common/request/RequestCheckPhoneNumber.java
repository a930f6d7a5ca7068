/*
 * Request body that Gson serializes with the phone number under the JSON key phoneNumber, beside
 * BaseRequest's fields.
 */
package com.unionpay.tsmservice.mi.common.request;

import com.google.gson.annotations.SerializedName;

/**
 * Adds the phone number to check to the inherited interfaceId (1001).
 */
public class RequestCheckPhoneNumber extends BaseRequest {
    @SerializedName("phoneNumber")
    private String mPhoneNumber;

    public String getPhoneNumber() {
        return mPhoneNumber;
    }
}
