/*
 * Names the app to lock by its AppID, which travels as a nested parcelable after the inherited
 * fields.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.AppID;

/**
 * App锁定请求参数
 * 
 */
public class AppLockRequestParams extends RequestParams {

    public static final Parcelable.Creator<AppLockRequestParams> CREATOR = new AppLockRequestParamsCreator();
    public AppID appId;

    public AppLockRequestParams() {}

    public AppLockRequestParams(Parcel in) {
        super(in);
        // Reads the AppID right after the base fields, matching the single extra write in
        // writeToParcel.
        appId = in.readParcelable(AppID.class.getClassLoader());
    }

    public void setAppId(AppID appId) {
        this.appId = appId;
    }

    public AppID getAppId() {
        return appId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(appId, flags);
    }
}
