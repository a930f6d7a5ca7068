/*
 * Response body for an SE app list request that adds an array of app details to the inherited
 * status.
 */
package com.unionpay.tsm.data.io.result;

import com.google.gson.annotations.SerializedName;
import com.unionpay.tsm.data.UPAddonSeAppDetail;
import com.unionpay.tsm.data.io.UPResponseBody;

import java.io.Serializable;

public class UPAddonGetSeAppListResult extends UPResponseBody implements Serializable {

    private static final long serialVersionUID = -5108262779528262194L;

    /**
     * Gson fills this field from the JSON key virtualCards, not from the name appList, so a
     * response using any other key leaves it null.
     */
    @SerializedName(value = "virtualCards")
    private UPAddonSeAppDetail[] appList;

    public UPAddonGetSeAppListResult(String statusCode, String statusDescription) {
        super(statusCode, statusDescription);
    }

    public UPAddonSeAppDetail[] getAppList() {
        return appList;
    }

    public void setAppList(UPAddonSeAppDetail[] appList) {
        this.appList = appList;
    }
}
