/*
 * Turns a parcel back into a card info request through its Parcel constructor and sizes typed
 * arrays.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public final class GetCardInfoRequestParamsCreator implements Parcelable.Creator<GetCardInfoRequestParams> {
    @Override
    public final GetCardInfoRequestParams createFromParcel(Parcel source) {
        return new GetCardInfoRequestParams(source);
    }

    @Override
    public final GetCardInfoRequestParams[] newArray(int size) {
        // Slots start null; size 0 gives an empty array.
        return new GetCardInfoRequestParams[size];
    }
}
