/*
 * Gson-mapped result of a transaction details query, holding a lastUpdatedTag and an array of
 * transaction details. Like the message details result, it has no status of its own.
 */
package com.unionpay.tsm.data.io.result;

import com.google.gson.annotations.SerializedName;
import com.unionpay.tsm.data.UPAddonTransDetail;

import java.io.Serializable;

public class UPAddonGetTransDetailsResult implements Serializable {
    private static final long serialVersionUID = 5061035280351010675L;
    @SerializedName(value = "lastUpdatedTag")
    private String lastUpdatedTag;
    /**
     * Bound to the JSON key transactionDetails; the Java field name differs, so the annotation
     * alone links them.
     */
    @SerializedName(value = "transactionDetails")
    private UPAddonTransDetail[] transDetails;

    public String getLastUpdatedTag() {
        return lastUpdatedTag;
    }

    public UPAddonTransDetail[] getTransDetails() {
        return transDetails;
    }

    public void setLastUpdatedTag(String lastUpdatedTag) {
        this.lastUpdatedTag = lastUpdatedTag;
    }

    public void setTransDetails(UPAddonTransDetail[] transDetails) {
        this.transDetails = transDetails;
    }

}
