/*
 * Wraps a custom-data Bundle in a Parcelable request. writeToParcel appends it after the
 * base-class fields, and the Parcel constructor reads it back from there.
 */
package com.unionpay.tsmservice.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class SendCustomDataRequestParams extends RequestParams
{
    public static final Parcelable.Creator<SendCustomDataRequestParams> CREATOR;
    public Bundle customData;
    
    static {
        CREATOR = new SendCustomDataRequestParamsCreator();
    }
    
    public SendCustomDataRequestParams() {
    }
    
    public SendCustomDataRequestParams(final Parcel parcel) {
        super(parcel);
        this.customData = parcel.readBundle();
    }
    
    public void setCustomData(final Bundle customData) {
        this.customData = customData;
    }
    
    /**
     * Returning 0 declares that no file descriptors are among the flattened contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    
    public Bundle getCustomData() {
        return this.customData;
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        super.writeToParcel(parcel, n);
        parcel.writeBundle(this.customData);
    }
}
