/*
 * Carries only the AppID whose account details are requested, written after the inherited request
 * fields.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.AppID;

/**
 * 账号信息查询参数
 * 
 */
public class GetAccountInfoRequestParams extends RequestParams {
    public static final Parcelable.Creator<GetAccountInfoRequestParams> CREATOR = new GetAccountInfoRequestParamsCreator();
    public AppID appId;

    public GetAccountInfoRequestParams() {
    }

    public GetAccountInfoRequestParams(Parcel in) {
        super(in);
        // AppID's loader resolves the stored class name; a null appId reads back as null.
        appId = in.readParcelable(AppID.class.getClassLoader());
    }

    public void setAppId(AppID appId) {
        this.appId = appId;
    }

    public AppID getAppId() {
        return this.appId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(appId, flags);
    }
}
