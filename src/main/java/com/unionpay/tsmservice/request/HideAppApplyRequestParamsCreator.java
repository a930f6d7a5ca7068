/*
 * Restores HideAppApplyRequestParams by way of its Parcel constructor, and allocates arrays of
 * that type with n null slots.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public final class HideAppApplyRequestParamsCreator implements Parcelable.Creator<HideAppApplyRequestParams>
{
    @Override
    public final HideAppApplyRequestParams createFromParcel(final Parcel parcel) {
        return new HideAppApplyRequestParams(parcel);
    }
    
    @Override
    public final HideAppApplyRequestParams[] newArray(final int n) {
        return new HideAppApplyRequestParams[n];
    }
}
