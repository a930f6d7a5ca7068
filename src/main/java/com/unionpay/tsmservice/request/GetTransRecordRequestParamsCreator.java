/*
 * Re-creates GetTransRecordRequestParams through its Parcel constructor, and creates arrays of
 * that type of length n whose elements begin as null.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public final class GetTransRecordRequestParamsCreator implements Parcelable.Creator<GetTransRecordRequestParams>
{
    @Override
    public final GetTransRecordRequestParams createFromParcel(final Parcel parcel) {
        return new GetTransRecordRequestParams(parcel);
    }
    
    @Override
    public final GetTransRecordRequestParams[] newArray(final int n) {
        return new GetTransRecordRequestParams[n];
    }
}
