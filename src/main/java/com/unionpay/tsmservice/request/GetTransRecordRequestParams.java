/*
 * Wraps a single AppID in a Parcelable request. It is written after the base-class fields and read
 * back by the Parcel constructor through AppID's class loader.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.AppID;

public class GetTransRecordRequestParams extends RequestParams
{
    public static final Parcelable.Creator<GetTransRecordRequestParams> CREATOR;
    public AppID appId;
    
    static {
        CREATOR = new GetTransRecordRequestParamsCreator();
    }
    
    public GetTransRecordRequestParams() {
    }
    
    public GetTransRecordRequestParams(final Parcel parcel) {
        super(parcel);
        this.appId = (AppID)parcel.readParcelable(AppID.class.getClassLoader());
    }
    
    public void setAppId(final AppID appId) {
        this.appId = appId;
    }
    
    public AppID getAppId() {
        return this.appId;
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        super.writeToParcel(parcel, n);
        // Passes the caller's flags on so the nested AppID is written under the same flags as the
        // outer object.
        parcel.writeParcelable(this.appId, n);
    }
}
