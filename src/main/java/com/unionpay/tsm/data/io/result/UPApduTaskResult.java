/*
 * Response body for one step of an APDU task. Alongside the inherited status, it carries the APDU
 * commands, a list of expected results and a progress value. No field has @SerializedName, so JSON
 * keys must match the field names apdu, expectResultList and progress.
 */
package com.unionpay.tsm.data.io.result;

import com.unionpay.tsm.data.UPExpectResultListItem;
import com.unionpay.tsm.data.io.UPResponseBody;

import java.io.Serializable;

public class UPApduTaskResult extends UPResponseBody implements Serializable {

    private static final long serialVersionUID = 2215971952542915883L;

    private String[] apdu;
    private UPExpectResultListItem[] expectResultList;
    /**
     * A primitive int, so a response without progress reads as 0.
     */
    private int progress;

    public UPApduTaskResult(String statusCode, String statusDescription) {
        super(statusCode, statusDescription);
    }

    public String[] getApdu() {
        return apdu;
    }

    public UPExpectResultListItem[] getExpectResultList() {
        return expectResultList;
    }

    public int getProgress() {
        return progress;
    }

    public void setApdu(String[] apdu) {
        this.apdu = apdu;
    }

    public void setExpectResultList(UPExpectResultListItem[] expectResultList) {
        this.expectResultList = expectResultList;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

}
