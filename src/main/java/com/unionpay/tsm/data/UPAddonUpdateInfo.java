/*
 * Holds update details mapped by Gson from JSON; updateStatus is a two-digit string code matched
 * against the UPDATE_ constants, and the description arrives as a string array.
 */
package com.unionpay.tsm.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UPAddonUpdateInfo implements Serializable {
    /**
     * 不需要更新
     */
    public static final String UPDATE_NONE = "00";
    /**
     * 可选更新
     */
    public static final String UPDATE_OPTION = "01";
    /**
     * 强制更新
     */
    public static final String UPDATE_MUST = "02";
    /**
     * The static UPDATE_ constants are not part of the serialized form; only the instance fields
     * below are.
     */
    private static final long serialVersionUID = 1588347737384485062L;
    /**
     * 更新状态,00-不需要更新 01-可选更新 02-强制更新
     */
    @SerializedName("updateStatus")
    private String mUpdateStatus;

    /**
     * 新版本下载地址
     */
    @SerializedName("downloadUrl")
    private String mDownloadUrl;

    /**
     * 更新描述
     */
    @SerializedName("updateDescription")
    private String[] mUpdateDesc;

    /**
     * autoUpdate is kept as the raw JSON string; nothing here turns it into a flag.
     */
    @SerializedName("autoUpdate")
    private String mAutoUpdate;

    /**
     * 客户端摘要
     */
    @SerializedName("clientDigest")
    private String mClientDigest;

    public UPAddonUpdateInfo() {

    }

    public String getAutoUpdate() {
        return mAutoUpdate;
    }

    public String getClientDigest() {
        return mClientDigest;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    /**
     * Returns the stored array itself, null when the JSON had no updateDescription.
     */
    public String[] getUpdateDesc() {
        return mUpdateDesc;
    }

    /**
     * Compare with the constant first, as in UPDATE_MUST.equals(getUpdateStatus()), since the
     * value is a String that is null when the key is absent and == would compare references.
     */
    public String getUpdateStatus() {
        return mUpdateStatus;
    }

    public void setAutoUpdate(String autoUpdate) {
        mAutoUpdate = autoUpdate;
    }

    public void setClientDigest(String clientDigest) {
        mClientDigest = clientDigest;
    }

    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    public void setUpdateDesc(String[] updateDesc) {
        mUpdateDesc = updateDesc;
    }

    public void setUpdateStatus(String updateStatus) {
        mUpdateStatus = updateStatus;
    }

}
