/*
 * Wraps a Bundle of extras in a Parcelable request. The Bundle is written after the base-class
 * fields and read back from the same position by the Parcel constructor.
 */
package com.unionpay.tsmservice.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class GetMessageDetailsRequestParams extends RequestParams
{
    public static final Parcelable.Creator<GetMessageDetailsRequestParams> CREATOR;
    public Bundle extras;
    
    static {
        CREATOR = new GetMessageDetailsRequestParamsCreator();
    }
    
    public GetMessageDetailsRequestParams() {
    }
    
    public GetMessageDetailsRequestParams(final Parcel parcel) {
        super(parcel);
        this.extras = parcel.readBundle();
    }
    
    public void setExtras(final Bundle extras) {
        this.extras = extras;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public Bundle getExtras() {
        return this.extras;
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        super.writeToParcel(parcel, n);
        // Parcel.writeBundle accepts null, and readBundle then returns null, so unset extras stay
        // null across the round trip.
        parcel.writeBundle(this.extras);
    }
}
