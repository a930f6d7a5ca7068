/*
 * Carries the request data for downloading an application: the SE ID, the application's AID, name
 * and version, and the host package name. Each is a String that stays null until its setter runs.
 * The setters store values without validation, and any extra key-value pairs go through the Bundle
 * inherited from UPBaseParam.
 */
package com.unionpay.tsm.data.param;

public class UPAddonAppDownloadParam extends UPBaseParam {

    /** SE ID */
    private String mSeId;

    /** 需要下载的应用的 AID */
    private String mAppAid;

    /** 应用name */
    private String mAppName;

    /** 应用版本 */
    private String mAppVersion;

    /** 宿主包名 */
    private String mHostPackageName;

    public String getAppAid() {
        return mAppAid;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getHostPackageName() {
        return mHostPackageName;
    }

    public String getSeId() {
        return mSeId;
    }

    public void setAppAid(String mAppAid) {
        this.mAppAid = mAppAid;
    }

    public void setAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    public void setAppVersion(String mAppVersion) {
        this.mAppVersion = mAppVersion;
    }

    public void setHostPackageName(String mHostPackageName) {
        this.mHostPackageName = mHostPackageName;
    }

    public void setSeId(String mSeId) {
        this.mSeId = mSeId;
    }
}
