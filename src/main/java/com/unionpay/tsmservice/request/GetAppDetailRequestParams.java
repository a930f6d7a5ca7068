/*
 * Requests details for one app, given by AppID and an app name string, both written after the base
 * fields and read in that order.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.AppID;

/**
 * 查询指定的应用的信息
 * 
 */
public class GetAppDetailRequestParams extends RequestParams {
	public static final Parcelable.Creator<GetAppDetailRequestParams> CREATOR = new GetAppDetailRequestParamsCreator();
	public AppID appId;
	public String appName;

	public GetAppDetailRequestParams() {
	}

	public GetAppDetailRequestParams(Parcel in) {
		super(in);
		appId = in.readParcelable(AppID.class.getClassLoader());
		// The name follows the AppID in the stream, so this read must stay second.
		appName = in.readString();
	}

	public void setAppId(AppID appId) {
		this.appId = appId;
	}

	public AppID getAppId() {
		return this.appId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return this.appName;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(appId, flags);
		dest.writeString(appName);
	}
}
