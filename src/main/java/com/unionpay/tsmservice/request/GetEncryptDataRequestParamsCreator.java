/*
 * Rebuilds encrypt data requests from a parcel and allocates typed arrays for them.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public final class GetEncryptDataRequestParamsCreator implements Parcelable.Creator<GetEncryptDataRequestParams> {
    @Override
    public final GetEncryptDataRequestParams createFromParcel(Parcel source) {
        // Delegates every read to the request's Parcel constructor, which owns the field order.
        return new GetEncryptDataRequestParams(source);
    }

    @Override
    public final GetEncryptDataRequestParams[] newArray(int size) {
        return new GetEncryptDataRequestParams[size];
    }
}
