/*
 * Rebuilds SMS auth code requests from a parcel and allocates typed arrays for them.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public final class GetSMSAuthCodeRequestParamsCreator implements Parcelable.Creator<GetSMSAuthCodeRequestParams> {
    @Override
    public final GetSMSAuthCodeRequestParams createFromParcel(Parcel source) {
        // The Parcel constructor does all decoding, so its read order must match writeToParcel.
        return new GetSMSAuthCodeRequestParams(source);
    }

    @Override
    public final GetSMSAuthCodeRequestParams[] newArray(int size) {
        return new GetSMSAuthCodeRequestParams[size];
    }
}
