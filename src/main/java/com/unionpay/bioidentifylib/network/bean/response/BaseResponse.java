/*
 * Holds one devData string, which its setter and getter store and return unchanged.
 */
package com.unionpay.bioidentifylib.network.bean.response;

public class BaseResponse {

    private String devData;

    public String getDevData() {
        return devData;
    }

    public void setDevData(String devData) {
        this.devData = devData;
    }
}
