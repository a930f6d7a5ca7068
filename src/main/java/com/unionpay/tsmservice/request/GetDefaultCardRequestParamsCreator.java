/*
 * Rebuilds default card requests from a parcel and allocates typed arrays for them.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public final class GetDefaultCardRequestParamsCreator implements Parcelable.Creator<GetDefaultCardRequestParams> {
    @Override
    public final GetDefaultCardRequestParams createFromParcel(Parcel source) {
        return new GetDefaultCardRequestParams(source);
    }

    @Override
    public final GetDefaultCardRequestParams[] newArray(int size) {
        // Array entries start null; a negative size throws NegativeArraySizeException.
        return new GetDefaultCardRequestParams[size];
    }
}
