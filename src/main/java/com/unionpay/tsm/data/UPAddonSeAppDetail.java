/*
 * Holds one application entry as Gson maps it from JSON, with every field a String filled through
 * SerializedName keys. Instances sort by applyDate with the newest first: compareTo parses both
 * dates with a yyyy-MM-dd HH:mm:ss pattern and compares the other entry's date to this one's.
 * toString prints every field.
 */
package com.unionpay.tsm.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UPAddonSeAppDetail implements Serializable, Comparable<UPAddonSeAppDetail> {
    /**
     * A fixed serialVersionUID keeps Java-serialized copies readable after compatible changes;
     * changing it makes older serialized data fail to load.
     */
    private static final long serialVersionUID = 8424879006798517411L;

    /**
     * TSM APP ID
     */
    @SerializedName("appAid")
    private String mAppAid;

    /**
     * 应用名称
     */
    @SerializedName("appName")
    private String mAppName;

    /**
     * 应用图片地址
     */
    @SerializedName("appIcon")
    private String mAppIcon;

    /**
     * TSM APP 版本
     */
    @SerializedName("appVersion")
    private String mAppVersion;

    /**
     * Quota, like the other values here, is kept as the raw JSON string; a numeric value is not
     * converted or range-checked.
     */
    @SerializedName("quota")
    private String mQuota;

    @SerializedName("mpanId")
    private String mMpanId;

    @SerializedName("mpan")
    private String mMpan;

    @SerializedName("cardType")
    private String mCardType;

    @SerializedName("issuerName")
    private String mIssuerName;

    @SerializedName("lastDigits")
    private String mLastDigits;

    /**
     * Must be in yyyy-MM-dd HH:mm:ss form for compareTo to order this entry; null or a form the
     * parser cannot read makes every comparison involving it return 0.
     */
    @SerializedName("applyDate")
    private String mApplyDate;

    /**
     * Both statuses are plain strings here; no constant or check in this class limits their
     * values.
     */
    @SerializedName("opStatus")
    private String mOpStatus;

    @SerializedName("mpanStatus")
    private String mMpanStatus;

    @SerializedName("cardCapability")
    private String mCardCapability;

    /**
     * The apk values are only stored; this class performs no download or check on them.
     */
    @SerializedName("apkIcon")
    private String mApkIcon;

    @SerializedName("apkName")
    private String mApkName;

    @SerializedName("apkPackageName")
    private String mApkPackageName;

    @SerializedName("apkDownloadUrl")
    private String mApkDownloadUrl;

    @SerializedName("apkSign")
    private String mApkSign;

    @SerializedName("callCenterNumber")
    private String mCallCenterNumber;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("website")
    private String mWebsite;

    /**
     * Gson uses this no-arg constructor, so a key absent from the JSON leaves its field null.
     */
    public UPAddonSeAppDetail() {

    }

    /**
     * Reversed operands give descending order: if this entry's applyDate is later than obj's, left
     * is the earlier date, left.compareTo(right) is negative, and a sort places this entry before
     * obj.
     */
    @Override
    public int compareTo(UPAddonSeAppDetail obj) {
        // A new formatter per call keeps concurrent comparisons from sharing SimpleDateFormat
        // state, which is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int ret = 0;
        try {
            Date left = sdf.parse(obj.getApplyDate());
            Date right = sdf.parse(this.mApplyDate);
            ret = left.compareTo(right);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With equals not overridden, a TreeSet or TreeMap of these drops any entry that compares
        // as 0 to one already present, such as one with the same applyDate.
        return ret;
    }

    public String getApkDownloadUrl() {
        return mApkDownloadUrl;
    }

    public String getApkIcon() {
        return mApkIcon;
    }

    public String getApkName() {
        return mApkName;
    }

    public String getApkPackageName() {
        return mApkPackageName;
    }

    public String getApkSign() {
        return mApkSign;
    }

    public String getAppAid() {
        return mAppAid;
    }

    public String getAppIcon() {
        return mAppIcon;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getApplyDate() {
        return mApplyDate;
    }

    public String getCallCenterNumber() {
        return mCallCenterNumber;
    }

    public String getCardCapability() {
        return mCardCapability;
    }

    public String getCardType() {
        return mCardType;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getIssuerName() {
        return mIssuerName;
    }

    public String getLastDigits() {
        return mLastDigits;
    }

    public String getMpan() {
        return mMpan;
    }

    public String getMpanId() {
        return mMpanId;
    }

    public String getMpanStatus() {
        return mMpanStatus;
    }

    public String getOpStatus() {
        return mOpStatus;
    }

    public String getQuota() {
        return mQuota;
    }

    public String getWebsite() {
        return mWebsite;
    }

    public void setApkDownloadUrl(String apkDownloadUrl) {
        mApkDownloadUrl = apkDownloadUrl;
    }

    public void setApkIcon(String apkIcon) {
        mApkIcon = apkIcon;
    }

    public void setApkName(String apkName) {
        mApkName = apkName;
    }

    public void setApkPackageName(String packageName) {
        mApkPackageName = packageName;
    }

    public void setApkSign(String apkSign) {
        mApkSign = apkSign;
    }

    public void setAppAid(String appAid) {
        mAppAid = appAid;
    }

    public void setAppIcon(String appIcon) {
        mAppIcon = appIcon;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public void setAppVersion(String appVersion) {
        mAppVersion = appVersion;
    }

    /**
     * Changing applyDate moves where the entry sorts; an entry already in a sorted collection must
     * be removed before the change and reinserted after it.
     */
    public void setApplyDate(String applyDate) {
        mApplyDate = applyDate;
    }

    public void setCallCenterNumber(String callCenterNumber) {
        mCallCenterNumber = callCenterNumber;
    }

    public void setCardCapability(String cardCapability) {
        mCardCapability = cardCapability;
    }

    public void setCardType(String cardType) {
        mCardType = cardType;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setIssuerName(String issuerName) {
        mIssuerName = issuerName;
    }

    public void setLastDigits(String lastDigits) {
        mLastDigits = lastDigits;
    }

    public void setMpan(String mpan) {
        mMpan = mpan;
    }

    public void setMpanId(String mpanId) {
        mMpanId = mpanId;
    }

    public void setMpanStatus(String mpanStatus) {
        mMpanStatus = mpanStatus;
    }

    public void setOpStatus(String opStatus) {
        mOpStatus = opStatus;
    }

    public void setQuota(String quota) {
        mQuota = quota;
    }

    public void setWebsite(String website) {
        mWebsite = website;
    }

    /**
     * String concatenation prints an unset field as the text null, so the output is built even
     * when Gson left fields empty.
     */
    @Override
    public String toString() {
        return "UPAddonSeAppDetail{" +
                "mAppAid='" + mAppAid + '\'' +
                ", mAppName='" + mAppName + '\'' +
                ", mAppIcon='" + mAppIcon + '\'' +
                ", mAppVersion='" + mAppVersion + '\'' +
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

}
