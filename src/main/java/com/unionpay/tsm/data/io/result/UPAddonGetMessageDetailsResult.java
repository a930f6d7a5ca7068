/*
 * Gson-mapped result of a message details query: the JSON keys lastUpdatedTag and messageDetails
 * fill its two fields. It does not extend UPResponseBody, so it carries no status and cannot serve
 * as the body of a UPResponse.
 */
package com.unionpay.tsm.data.io.result;

import com.google.gson.annotations.SerializedName;
import com.unionpay.tsm.data.UPAddonMessageDetail;

import java.io.Serializable;

public class UPAddonGetMessageDetailsResult implements Serializable {
    private static final long serialVersionUID = 1482357907758738886L;
    @SerializedName(value = "lastUpdatedTag")
    private String lastUpdatedTag;
    @SerializedName(value = "messageDetails")
    private UPAddonMessageDetail[] messageDetails;

    public String getLastUpdatedTag() {
        return lastUpdatedTag;
    }

    public UPAddonMessageDetail[] getMessageDetails() {
        return messageDetails;
    }

    public void setLastUpdatedTag(String lastUpdatedTag) {
        this.lastUpdatedTag = lastUpdatedTag;
    }

    public void setMessageDetails(UPAddonMessageDetail[] messageDetails) {
        this.messageDetails = messageDetails;
    }

}
