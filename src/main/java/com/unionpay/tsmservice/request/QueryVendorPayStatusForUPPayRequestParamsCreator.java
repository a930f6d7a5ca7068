/*
 * Restores QueryVendorPayStatusForUPPayRequestParams by passing the Parcel to its constructor, and
 * supplies arrays of that type whose n entries start as null for the framework to fill.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public final class QueryVendorPayStatusForUPPayRequestParamsCreator implements Parcelable.Creator<QueryVendorPayStatusForUPPayRequestParams>
{
    @Override
    public final QueryVendorPayStatusForUPPayRequestParams createFromParcel(final Parcel parcel) {
        return new QueryVendorPayStatusForUPPayRequestParams(parcel);
    }
    
    @Override
    public final QueryVendorPayStatusForUPPayRequestParams[] newArray(final int n) {
        return new QueryVendorPayStatusForUPPayRequestParams[n];
    }
}
