/*
 * Re-creates GetSeAppListRequestParams from a Parcel through its Parcel constructor, and allocates
 * typed arrays whose slots start as null.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public final class GetSeAppListRequestParamsCreator implements Parcelable.Creator<GetSeAppListRequestParams>
{
    @Override
    public final GetSeAppListRequestParams createFromParcel(final Parcel parcel) {
        return new GetSeAppListRequestParams(parcel);
    }
    
    @Override
    public final GetSeAppListRequestParams[] newArray(final int n) {
        return new GetSeAppListRequestParams[n];
    }
}
