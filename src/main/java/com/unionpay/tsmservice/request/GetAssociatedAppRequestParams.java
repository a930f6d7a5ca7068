/*
 * Looks up associated app data by a package name string appended to the parcel after the base
 * request fields.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 根据PackageName获取关联的应用的数据 
 * 
 */
public class GetAssociatedAppRequestParams extends RequestParams {

	public static final Parcelable.Creator<GetAssociatedAppRequestParams> CREATOR = new GetAssociatedAppRequestParamsCreator();
	public String packageName;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public GetAssociatedAppRequestParams() {
	}

	public GetAssociatedAppRequestParams(Parcel source) {
		super(source);
		// Runs after super(source) so the base fields are consumed first; a null package name
		// reads back as null.
		packageName = source.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(packageName);
	}
}
