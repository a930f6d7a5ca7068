/*
 * Carries the secure element id and the APDU task list from UPResponseBody's reply. seId can also
 * be replaced through its setter. apduTasks has no setter and comes back as the stored array.
 */
package com.unionpay.tsm.data.io.result;

import com.unionpay.tsm.data.UPApduTaskListItem;
import com.unionpay.tsm.data.io.UPResponseBody;

import java.io.Serializable;

public class UPInfoCompareResult extends UPResponseBody implements Serializable {
    private static final long serialVersionUID = 1533398316498757640L;

    private String seId;
    private UPApduTaskListItem[] apduTasks;

    public UPInfoCompareResult(String statusCode, String statusDescription) {
        super(statusCode, statusDescription);
    }

    public String getSeId() {
        return seId;
    }

    public void setSeId(String seId) {
        this.seId = seId;
    }

    public UPApduTaskListItem[] getApduTasks() {
        return apduTasks;
    }
}
