/*
 * Rebuilds message detail requests from a parcel and allocates typed arrays for them.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public final class GetMessageDetailsRequestParamsCreator implements Parcelable.Creator<GetMessageDetailsRequestParams> {
    @Override
    public final GetMessageDetailsRequestParams createFromParcel(Parcel source) {
        return new GetMessageDetailsRequestParams(source);
    }

    @Override
    public final GetMessageDetailsRequestParams[] newArray(int size) {
        // Returns size slots all set to null; a negative size throws NegativeArraySizeException.
        return new GetMessageDetailsRequestParams[size];
    }
}
