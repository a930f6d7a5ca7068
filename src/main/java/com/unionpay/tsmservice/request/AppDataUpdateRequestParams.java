/*
 * Wraps the AppID of an app whose data is to be updated; the AppID is flattened as a nested
 * parcelable after the base request fields and restored in that order.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.AppID;

/**
 * 应用数据更新请求参数
 *
 */
public class AppDataUpdateRequestParams extends RequestParams {

    public static final Parcelable.Creator<AppDataUpdateRequestParams> CREATOR =
            new AppDataUpdateRequestParamsCreator();
    public AppID appId;

    public AppDataUpdateRequestParams() {
    }

    public AppDataUpdateRequestParams(Parcel in) {
        super(in);
        // AppID's class loader lets readParcelable resolve the class name that writeParcelable
        // stored; an appId written as null comes back as null.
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
