/*
 * Plain holder for a license update request: company code, client app type and device terminal ID,
 * each a String kept as set with no validation, and null until set.
 */
package com.unionpay.licenseupdate.data;

public class LicenseUpdateReqData {
    private String firmCd;         //公司单位代码
    private String appType;        //客户端app类型
    private String termDevId;      //设备唯一终端号

    public String getAppType() {
        return appType;
    }

    public String getFirmCd() {
        return firmCd;
    }

    public String getTermDevId() {
        return termDevId;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setFirmCd(String firmCd) {
        this.firmCd = firmCd;
    }

    public void setTermDevId(String termDevId) {
        this.termDevId = termDevId;
    }
}
