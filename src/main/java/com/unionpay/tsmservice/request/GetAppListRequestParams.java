/*
 * Filters an app list by optional id strings and a keyword; the keyword is parcelled before the id
 * array, the reverse of the field declarations.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取应用列表参数
 * 
 */
public class GetAppListRequestParams extends RequestParams implements Parcelable {
	public static final Parcelable.Creator<GetAppListRequestParams> CREATOR = new GetAppListRequestParamsCreator();
	/**
	 * Stays null unless set; a null array is written as a null marker and createStringArray
	 * returns null for it.
	 */
	public String[] appIds;
	public String keyword;

	public GetAppListRequestParams() {
	}

	public GetAppListRequestParams(Parcel in) {
		super(in);
		// Keyword is read first because writeToParcel writes it first, whatever order the fields
		// are declared in.
		keyword = in.readString();
		appIds = in.createStringArray();
	}

	public void setAppIds(String[] appIds) {
		this.appIds = appIds;
	}
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String[] getAppIds() {
		return appIds;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(keyword);
		dest.writeStringArray(appIds);
	}

}
