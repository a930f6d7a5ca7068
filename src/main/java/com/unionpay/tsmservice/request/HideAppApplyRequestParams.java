/*
 * Carries one application id string as a Parcelable request. It is written after the base-class
 * fields and read back in that position.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public class HideAppApplyRequestParams extends RequestParams
{
    public static final Parcelable.Creator<HideAppApplyRequestParams> CREATOR;
    public String applicationId;
    
    static {
        CREATOR = new HideAppApplyRequestParamsCreator();
    }
    
    public HideAppApplyRequestParams() {
    }
    
    public HideAppApplyRequestParams(final Parcel parcel) {
        super(parcel);
        // Must read exactly one string after super, because writeToParcel appends only
        // applicationId. A null id round-trips as null.
        this.applicationId = parcel.readString();
    }
    
    public String getApplicationId() {
        return this.applicationId;
    }
    
    public void setApplicationId(final String applicationId) {
        this.applicationId = applicationId;
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        super.writeToParcel(parcel, n);
        parcel.writeString(this.applicationId);
    }
}
