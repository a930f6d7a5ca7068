/*
 * Rebuilds spay card info requests from a parcel by delegating to the request's Parcel
 * constructor.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public final class GetCardInfoBySpayRequestParamsCreator implements Parcelable.Creator<GetCardInfoBySpayRequestParams> {
    @Override
    public final GetCardInfoBySpayRequestParams createFromParcel(Parcel source) {
        return new GetCardInfoBySpayRequestParams(source);
    }

    @Override
    public final GetCardInfoBySpayRequestParams[] newArray(int size) {
        // Returns an array of nulls of the given length; a negative size throws
        // NegativeArraySizeException.
        return new GetCardInfoBySpayRequestParams[size];
    }
}
