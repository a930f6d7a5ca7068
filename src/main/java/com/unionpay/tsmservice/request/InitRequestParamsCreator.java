/*
 * Rebuilds InitRequestParams through its Parcel constructor, and provides arrays of that type of
 * length n, filled with nulls.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public final class InitRequestParamsCreator implements Parcelable.Creator<InitRequestParams>
{
    @Override
    public final InitRequestParams createFromParcel(final Parcel parcel) {
        return new InitRequestParams(parcel);
    }
    
    @Override
    public final InitRequestParams[] newArray(final int n) {
        return new InitRequestParams[n];
    }
}
