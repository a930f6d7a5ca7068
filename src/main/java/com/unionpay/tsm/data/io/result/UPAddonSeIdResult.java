/*
 * Response body for an SE id request that adds one seId string, read from the JSON key seId, to
 * the inherited status.
 */
package com.unionpay.tsm.data.io.result;

import com.google.gson.annotations.SerializedName;
import com.unionpay.tsm.data.io.UPResponseBody;

import java.io.Serializable;

public class UPAddonSeIdResult extends UPResponseBody implements Serializable {
    private static final long serialVersionUID = 4757604638071830501L;
    @SerializedName(value = "seId")
    private String mSeId;

    public UPAddonSeIdResult(String statusCode, String statusDescription) {
        super(statusCode, statusDescription);
    }

    public String getSeId() {
        return mSeId;
    }

    /**
     * Stores its argument as the SE id, whatever the parameter is called.
     */
    public void setSeId(String aliasTpye) {
        mSeId = aliasTpye;
    }

}
