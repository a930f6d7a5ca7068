/*
 * Response body for an init request. Besides the inherited status, it carries an SE id alias type,
 * an SE provider value and update info, each bound by @SerializedName to its JSON key.
 */
package com.unionpay.tsm.data.io.result;

import com.google.gson.annotations.SerializedName;
import com.unionpay.tsm.data.UPAddonUpdateInfo;
import com.unionpay.tsm.data.io.UPResponseBody;

import java.io.Serializable;

public class UPAddonInitResult extends UPResponseBody implements Serializable {
    private static final long serialVersionUID = 1223896553237091564L;
    /**
     * The Java field and accessors spell Tpye, while the JSON key is seIdAliasType; renaming the
     * Java side does not change the wire format as long as the annotation stays.
     */
    @SerializedName(value = "seIdAliasType")
    private String mSeIdAliasTpye;
    @SerializedName(value = "seProviderCcn")
    private String mSeProviderCcn;
    @SerializedName(value = "updateInfo")
    private UPAddonUpdateInfo mUpdateInfo;

    public UPAddonInitResult(String statusCode, String statusDescription) {
        super(statusCode, statusDescription);
    }

    public String getSeIdAliasTpye() {
        return mSeIdAliasTpye;
    }

    public String getSeProviderCcn() {
        return mSeProviderCcn;
    }

    public UPAddonUpdateInfo getUpdateInfo() {
        return mUpdateInfo;
    }

    public void setSeIdAliasTpye(String mSeIdAliasTpye) {
        this.mSeIdAliasTpye = mSeIdAliasTpye;
    }

    public void setUpdateInfo(UPAddonUpdateInfo updateInfo) {
        mUpdateInfo = updateInfo;
    }

    /**
     * Callers set the value that getSeProviderCcn returns through this setter, named
     * setmSeProviderCcn.
     */
    public void setmSeProviderCcn(String mSeProviderCcn) {
        this.mSeProviderCcn = mSeProviderCcn;
    }
}
