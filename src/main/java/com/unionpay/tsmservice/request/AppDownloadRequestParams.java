/*
 * Describes an app download by AppID and a free-form data string; both are written after the base
 * request fields and read back in the identical sequence.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.AppID;

/**
 * App下载参数
 * 
 */
public class AppDownloadRequestParams extends RequestParams {

    public static final Parcelable.Creator<AppDownloadRequestParams> CREATOR = new AppDownloadRequestParamsCreator();
    public AppID appId;
    public String data;

    public AppDownloadRequestParams() {
    }

    public AppDownloadRequestParams(Parcel in) {
        super(in);
        appId = in.readParcelable(AppID.class.getClassLoader());
        // readString gives null when null was written, so data stays null if it was never set.
        data = in.readString();
    }

    public void setAppId(AppID appId) {
        this.appId = appId;
    }

    public AppID getAppId() {
        return appId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(appId, flags);
        // The string goes last; swapping it with the parcelable write would break the
        // constructor's reads.
        dest.writeString(data);
    }
}
