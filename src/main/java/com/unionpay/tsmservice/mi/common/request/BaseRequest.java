/*
 * Carries the integer interface id shared by each request class that extends it, serialized by
 * Gson under the key interfaceId.
 */
package com.unionpay.tsmservice.mi.common.request;

import com.google.gson.annotations.SerializedName;

public class BaseRequest {
    @SerializedName("interfaceId")
    private int interfaceId;

    public int getInterfaceId() {
        return interfaceId;
    }

    public void setInterfaceId(int interfaceId) {
        this.interfaceId = interfaceId;
    }
}
