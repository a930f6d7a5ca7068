/*
 * Plain holder for a license update response: company code, app type, expiry date and license
 * content, all kept as raw Strings; the date is not parsed here.
 */
package com.unionpay.licenseupdate.data;

public class LicenseUpdateResData{
    private String firmCd;                 //公司单位代码
    private String appType;               //客户端app类型
    private String expireDate;                 //证书过期时间
    private String licence;               //证书内容

    public String getAppType() {
        return appType;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getFirmCd() {
        return firmCd;
    }

    public String getLicence() {
        return licence;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setFirmCd(String firmCd) {
        this.firmCd = firmCd;
    }

    public void setLicence(String licenceContent) {
        this.licence = licenceContent;
    }
}
