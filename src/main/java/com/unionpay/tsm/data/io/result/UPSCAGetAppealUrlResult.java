/*
 * SCA response that adds one appeal URL string to the base response fields.
 */
package com.unionpay.tsm.data.io.result;

import com.unionpay.tsm.data.io.UPSCAPBaseResponse;

public class UPSCAGetAppealUrlResult extends UPSCAPBaseResponse {

    private static final long serialVersionUID = -7385312147844878537L;
    private String appealUrl;

    public String getAppealUrl() {
        return appealUrl;
    }

    public void setAppealUrl(String appealUrl) {
        this.appealUrl = appealUrl;
    }

    /**
     * Lists only appealUrl, under the label UPSCAGetAppealURLResult, and leaves out the inherited
     * result fields.
     */
    @Override
    public String toString() {
        return new StringBuffer("UPSCAGetAppealURLResult{")
                .append("appealUrl='").append(appealUrl).append('\'')
                .append('}').toString();
    }
}
