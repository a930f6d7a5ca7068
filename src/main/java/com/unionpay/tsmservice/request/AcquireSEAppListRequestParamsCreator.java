package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public final class AcquireSEAppListRequestParamsCreator implements Parcelable.Creator<AcquireSEAppListRequestParams> {
    @Override
    public final AcquireSEAppListRequestParams createFromParcel(final Parcel parcel) {
        return new AcquireSEAppListRequestParams(parcel);
    }

    @Override
    public final AcquireSEAppListRequestParams[] newArray(final int n) {
        return new AcquireSEAppListRequestParams[n];
    }
}
