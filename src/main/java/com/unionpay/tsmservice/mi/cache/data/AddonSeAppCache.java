/*
 * Keeps a flat, mutable copy of one UPAddonSeAppDetail record as 22 string fields and converts
 * between the two forms. toDetail builds a new detail object from the current fields, and copyFrom
 * overwrites every field from a given detail, so the two methods carry the same 22 values in
 * opposite directions. Each field starts as an empty string, so a value read before any setter or
 * copyFrom call returns "" rather than null. Nothing here validates values or synchronizes access,
 * so concurrent readers see whatever the last setter stored.
 */
package com.unionpay.tsmservice.mi.cache.data;

import com.unionpay.tsm.data.UPAddonSeAppDetail;

public class AddonSeAppCache {

    /**
     * Every field defaults to the empty string instead of null, but only until a setter or
     * copyFrom runs; neither checks its argument, so a null arriving from a detail object replaces
     * the empty default.
     */
    private String mAppAid = "";
    private String mAppVersion = "";
    private String mAppName = "";
    private String mAppIcon = "";
    private String mMpanId = "";
    private String mMpan = "";
    private String mCardType = "";
    private String mIssuerName = "";
    private String mLastDigits = "";
    private String mMpanStatus = "";
    private String mOpStatus = "";
    private String mQuota = "";
    private String mCallCenterNumber = "";
    private String mEmail = "";
    private String mWebsite = "";
    private String mApkIcon = "";
    private String mApkName = "";
    private String mApkPackageName = "";
    private String mApkDownloadUrl = "";
    private String mApkSign = "";
    private String mCardCapability = "";
    private String mApplyDate = "";

    /**
     * The getters and setters below pass values through with no conversion; each setter keeps the
     * reference it receives, and because String is immutable, nothing the caller does afterwards
     * can alter the stored value.
     */
    public String getApkDownloadUrl() {
        return mApkDownloadUrl;
    }

    /**
     * Accepts any value, including null or "", and toDetail later hands whatever is stored here
     * straight to the detail's matching setter.
     */
    public void setApkDownloadUrl(String apkDownloadUrl) {
        mApkDownloadUrl = apkDownloadUrl;
    }

    public String getApkIcon() {
        return mApkIcon;
    }

    public void setApkIcon(String apkIcon) {
        mApkIcon = apkIcon;
    }

    public String getApkName() {
        return mApkName;
    }

    public void setApkName(String apkName) {
        mApkName = apkName;
    }

    public String getApkPackageName() {
        return mApkPackageName;
    }

    public void setApkPackageName(String apkPackageName) {
        mApkPackageName = apkPackageName;
    }

    public String getApkSign() {
        return mApkSign;
    }

    public void setApkSign(String apkSign) {
        mApkSign = apkSign;
    }

    public String getAppAid() {
        return mAppAid;
    }

    public void setAppAid(String appAid) {
        mAppAid = appAid;
    }

    public String getAppIcon() {
        return mAppIcon;
    }

    public void setAppIcon(String appIcon) {
        mAppIcon = appIcon;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public void setAppVersion(String appVersion) {
        mAppVersion = appVersion;
    }

    public String getApplyDate() {
        return mApplyDate;
    }

    public void setApplyDate(String applyDate) {
        mApplyDate = applyDate;
    }

    public String getCallCenterNumber() {
        return mCallCenterNumber;
    }

    public void setCallCenterNumber(String callCenterNumber) {
        mCallCenterNumber = callCenterNumber;
    }

    public String getCardCapability() {
        return mCardCapability;
    }

    public void setCardCapability(String cardCapability) {
        mCardCapability = cardCapability;
    }

    public String getCardType() {
        return mCardType;
    }

    public void setCardType(String cardType) {
        mCardType = cardType;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getIssuerName() {
        return mIssuerName;
    }

    public void setIssuerName(String issuerName) {
        mIssuerName = issuerName;
    }

    public String getLastDigits() {
        return mLastDigits;
    }

    public void setLastDigits(String lastDigits) {
        mLastDigits = lastDigits;
    }

    public String getMpan() {
        return mMpan;
    }

    public void setMpan(String mpan) {
        mMpan = mpan;
    }

    public String getMpanId() {
        return mMpanId;
    }

    /**
     * This id and the value stored by setMpan are independent fields, and nothing in this class
     * keeps the two consistent with each other.
     */
    public void setMpanId(String mpanId) {
        mMpanId = mpanId;
    }

    public String getMpanStatus() {
        return mMpanStatus;
    }

    public void setMpanStatus(String mpanStatus) {
        mMpanStatus = mpanStatus;
    }

    public String getOpStatus() {
        return mOpStatus;
    }

    public void setOpStatus(String opStatus) {
        mOpStatus = opStatus;
    }

    public String getQuota() {
        return mQuota;
    }

    public void setQuota(String quota) {
        mQuota = quota;
    }

    public String getWebsite() {
        return mWebsite;
    }

    public void setWebsite(String website) {
        mWebsite = website;
    }

    @Override
    public String toString() {
        // Concatenates all 22 fields in declaration order, each wrapped in single quotes; a null
        // field prints as 'null' because string concatenation converts null to that text, and the
        // label before the brace reads LocalCache rather than the class name.
        return "LocalCache{" +
                "mAppAid='" + mAppAid + '\'' +
                ", mAppVersion='" + mAppVersion + '\'' +
                ", mAppName='" + mAppName + '\'' +
                ", mAppIcon='" + mAppIcon + '\'' +
                ", mMpanId='" + mMpanId + '\'' +
                ", mMpan='" + mMpan + '\'' +
                ", mCardType='" + mCardType + '\'' +
                ", mIssuerName='" + mIssuerName + '\'' +
                ", mLastDigits='" + mLastDigits + '\'' +
                ", mMpanStatus='" + mMpanStatus + '\'' +
                ", mOpStatus='" + mOpStatus + '\'' +
                ", mQuota='" + mQuota + '\'' +
                ", mCallCenterNumber='" + mCallCenterNumber + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", mWebsite='" + mWebsite + '\'' +
                ", mApkIcon='" + mApkIcon + '\'' +
                ", mApkName='" + mApkName + '\'' +
                ", mApkPackageName='" + mApkPackageName + '\'' +
                ", mApkDownloadUrl='" + mApkDownloadUrl + '\'' +
                ", mApkSign='" + mApkSign + '\'' +
                ", mCardCapability='" + mCardCapability + '\'' +
                ", mApplyDate='" + mApplyDate + '\'' +
                '}';
    }

    /**
     * Creates a new detail on every call and assigns all 22 fields through its setters, so
     * reassigning a field on this cache afterwards does not change a detail that was already
     * returned.
     */
    public UPAddonSeAppDetail toDetail() {
        UPAddonSeAppDetail detail = new UPAddonSeAppDetail();
        detail.setAppAid(mAppAid);
        detail.setAppVersion(mAppVersion);
        detail.setAppName(mAppName);
        detail.setAppIcon(mAppIcon);
        detail.setMpanId(mMpanId);
        detail.setMpan(mMpan);
        detail.setCardType(mCardType);
        detail.setIssuerName(mIssuerName);
        detail.setLastDigits(mLastDigits);
        detail.setMpanStatus(mMpanStatus);
        detail.setOpStatus(mOpStatus);
        detail.setQuota(mQuota);
        detail.setCallCenterNumber(mCallCenterNumber);
        detail.setEmail(mEmail);
        detail.setWebsite(mWebsite);
        detail.setApkIcon(mApkIcon);
        detail.setApkName(mApkName);
        detail.setApkPackageName(mApkPackageName);
        detail.setApkDownloadUrl(mApkDownloadUrl);
        detail.setApkSign(mApkSign);
        detail.setCardCapability(mCardCapability);
        detail.setApplyDate(mApplyDate);
        // The caller owns the returned object; this cache keeps no reference to it.
        return detail;
    }

    /**
     * Overwrites all 22 fields in the same order toDetail writes them; a null detail throws
     * NullPointerException at the first getter, before any field has changed, while a detail with
     * null fields copies those nulls in.
     */
    public void copyFrom(UPAddonSeAppDetail detail) {
        setAppAid(detail.getAppAid());
        setAppVersion(detail.getAppVersion());
        setAppName(detail.getAppName());
        setAppIcon(detail.getAppIcon());
        setMpanId(detail.getMpanId());
        setMpan(detail.getMpan());
        setCardType(detail.getCardType());
        setIssuerName(detail.getIssuerName());
        setLastDigits(detail.getLastDigits());
        setMpanStatus(detail.getMpanStatus());
        setOpStatus(detail.getOpStatus());
        setQuota(detail.getQuota());
        setCallCenterNumber(detail.getCallCenterNumber());
        setEmail(detail.getEmail());
        setWebsite(detail.getWebsite());
        setApkIcon(detail.getApkIcon());
        setApkName(detail.getApkName());
        setApkPackageName(detail.getApkPackageName());
        setApkDownloadUrl(detail.getApkDownloadUrl());
        setApkSign(detail.getApkSign());
        setCardCapability(detail.getCardCapability());
        setApplyDate(detail.getApplyDate());
    }

}
