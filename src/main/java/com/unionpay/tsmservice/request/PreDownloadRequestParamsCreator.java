/*
 * Rebuilds PreDownloadRequestParams through its Parcel constructor, and creates arrays of that
 * type sized n, with every element null.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public final class PreDownloadRequestParamsCreator implements Parcelable.Creator<PreDownloadRequestParams>
{
    @Override
    public final PreDownloadRequestParams createFromParcel(final Parcel parcel) {
        return new PreDownloadRequestParams(parcel);
    }
    
    @Override
    public final PreDownloadRequestParams[] newArray(final int n) {
        return new PreDownloadRequestParams[n];
    }
}
