/*
 * Holds one extras Bundle as a Parcelable request. The Bundle goes after the base-class fields in
 * writeToParcel and is read from that same spot in the Parcel constructor.
 */
package com.unionpay.tsmservice.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class GetTransactionDetailsRequestParams extends RequestParams
{
    public static final Parcelable.Creator<GetTransactionDetailsRequestParams> CREATOR;
    public Bundle extras;
    
    static {
        CREATOR = new GetTransactionDetailsRequestParamsCreator();
    }
    
    public GetTransactionDetailsRequestParams() {
    }
    
    public GetTransactionDetailsRequestParams(final Parcel parcel) {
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
        parcel.writeBundle(this.extras);
    }
}
