/*
 * Hands each incoming Parcel to the OpenChannelRequestParams Parcel constructor, and allocates
 * arrays of that type of the requested length, with all slots null until the caller fills them.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory for OpenChannelRequestParams. Its Parcel constructor reads the AID.
 */
public final class OpenChannelRequestParamsCreator implements Parcelable.Creator<OpenChannelRequestParams>
{
    @Override
    public final OpenChannelRequestParams createFromParcel(final Parcel parcel) {
        return new OpenChannelRequestParams(parcel);
    }
    
    @Override
    public final OpenChannelRequestParams[] newArray(final int n) {
        return new OpenChannelRequestParams[n];
    }
}
