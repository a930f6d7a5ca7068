/*
 * Carries a single Bundle of data as a Parcelable request. It is written after the base-class
 * fields and read back at that point by the Parcel constructor.
 */
package com.unionpay.tsmservice.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class UniteRequestParams extends RequestParams
{
    public static final Parcelable.Creator<UniteRequestParams> CREATOR;
    public Bundle uniteData;
    
    static {
        CREATOR = new UniteRequestParamsCreator();
    }
    
    public UniteRequestParams() {
    }
    
    public UniteRequestParams(final Parcel parcel) {
        super(parcel);
        this.uniteData = parcel.readBundle();
    }
    
    public void setUniteData(final Bundle uniteData) {
        this.uniteData = uniteData;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public Bundle getUniteData() {
        return this.uniteData;
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        super.writeToParcel(parcel, n);
        // writeBundle accepts a null uniteData, and the Parcel constructor's readBundle then
        // restores it as null.
        parcel.writeBundle(this.uniteData);
    }
}
