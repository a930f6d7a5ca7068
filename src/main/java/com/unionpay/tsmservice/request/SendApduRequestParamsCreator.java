package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public final class SendApduRequestParamsCreator implements Parcelable.Creator<SendApduRequestParams> {
    @Override
    public final SendApduRequestParams createFromParcel(final Parcel parcel) {
        return new SendApduRequestParams(parcel);
    }

    @Override
    public final SendApduRequestParams[] newArray(final int n) {
        return new SendApduRequestParams[n];
    }
}
