/*
 * Rebuilds GetVendorPayStatusRequestParams by handing the Parcel to its Parcel constructor, and
 * supplies arrays of that type of the requested size, each entry starting out null.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public final class GetVendorPayStatusRequestParamsCreator implements Parcelable.Creator<GetVendorPayStatusRequestParams>
{
    @Override
    public final GetVendorPayStatusRequestParams createFromParcel(final Parcel parcel) {
        return new GetVendorPayStatusRequestParams(parcel);
    }
    
    @Override
    public final GetVendorPayStatusRequestParams[] newArray(final int n) {
        return new GetVendorPayStatusRequestParams[n];
    }
}
