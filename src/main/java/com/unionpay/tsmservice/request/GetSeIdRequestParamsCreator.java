/*
 * Rebuilds GetSeIdRequestParams by passing the Parcel to its constructor, and allocates arrays of
 * that type whose entries start as null.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public final class GetSeIdRequestParamsCreator implements Parcelable.Creator<GetSeIdRequestParams>
{
    @Override
    public final GetSeIdRequestParams createFromParcel(final Parcel parcel) {
        return new GetSeIdRequestParams(parcel);
    }
    
    @Override
    public final GetSeIdRequestParams[] newArray(final int n) {
        return new GetSeIdRequestParams[n];
    }
}
