/*
 * Carries an AppID and a query string as a Parcelable request. After the base-class fields the
 * AppID is written first and the query second, and the Parcel constructor reads them in that same
 * order.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.AppID;

public class GetTransElementsRequestParams extends RequestParams
{
    public static final Parcelable.Creator<GetTransElementsRequestParams> CREATOR;
    public AppID appId;
    public String queryParam;
    
    static {
        CREATOR = new GetTransElementsRequestParamsCreator();
    }
    
    public GetTransElementsRequestParams() {
    }
    
    public GetTransElementsRequestParams(final Parcel parcel) {
        super(parcel);
        // Resolves the nested AppID through the loader of the AppID class. Reading must stay
        // before queryParam because writeToParcel emits it first.
        this.appId = (AppID)parcel.readParcelable(AppID.class.getClassLoader());
        this.queryParam = parcel.readString();
    }
    
    public void setAppId(final AppID appId) {
        this.appId = appId;
    }
    
    public AppID getAppId() {
        return this.appId;
    }
    
    public void setQueryParam(final String queryParam) {
        this.queryParam = queryParam;
    }
    
    public String getQueryParam() {
        return this.queryParam;
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        super.writeToParcel(parcel, n);
        parcel.writeParcelable(this.appId, n);
        parcel.writeString(this.queryParam);
    }
}
