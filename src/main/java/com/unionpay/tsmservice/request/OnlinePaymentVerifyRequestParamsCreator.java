/*
 * Turns a Parcel into OnlinePaymentVerifyRequestParams by way of its Parcel constructor, and
 * allocates arrays of that type whose n slots all start null.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public final class OnlinePaymentVerifyRequestParamsCreator implements Parcelable.Creator<OnlinePaymentVerifyRequestParams>
{
    @Override
    public final OnlinePaymentVerifyRequestParams createFromParcel(final Parcel parcel) {
        return new OnlinePaymentVerifyRequestParams(parcel);
    }
    
    @Override
    public final OnlinePaymentVerifyRequestParams[] newArray(final int n) {
        return new OnlinePaymentVerifyRequestParams[n];
    }
}
