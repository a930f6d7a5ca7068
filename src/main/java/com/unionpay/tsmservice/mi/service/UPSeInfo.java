/*
 * Serializable holder for secure element details whose four strings start empty instead of null.
 * setSeIdAndTrustId sets the SE id and the trust id to the same value, after which setTrustId can
 * replace the trust id alone.
 */
package com.unionpay.tsmservice.mi.service;

import android.text.TextUtils;

import java.io.Serializable;

public class UPSeInfo implements Serializable {
    private static final long serialVersionUID = 4043713317570818588L;
    private String seId = "";
    private String seName = "";
    private String seState = "";
    private String trustId = "";

    public String getSeName() {
        return this.seName;
    }

    public void setSeName(String seName) {
        this.seName = seName;
    }

    public String getSeState() {
        return this.seState;
    }

    public void setSeIdAndTrustId(String id) {
        this.seId = id;
        this.trustId = id;
    }

    public void setSeState(String seState) {
        this.seState = seState;
    }

    public void setTrustId(String trustId) {
        // Empty input and the current value are both ignored, so this setter never clears a trust
        // id.
        if (!TextUtils.isEmpty(trustId) && !trustId.equals(this.trustId)) {
            this.trustId = trustId;
        }
    }

    public String getSeID() {
        return this.seId;
    }

    public String getTrustID() {
        return this.trustId;
    }
}
