package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public final class CloseChannelRequestParamsCreator implements Parcelable.Creator<CloseChannelRequestParams> {
    @Override
    public final CloseChannelRequestParams createFromParcel(final Parcel parcel) {
        return new CloseChannelRequestParams(parcel);
    }

    @Override
    public final CloseChannelRequestParams[] newArray(final int n) {
        return new CloseChannelRequestParams[n];
    }
}
