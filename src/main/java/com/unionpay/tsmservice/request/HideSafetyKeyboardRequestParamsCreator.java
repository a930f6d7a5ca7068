/*
 * Re-creates HideSafetyKeyboardRequestParams by calling its Parcel constructor on the given
 * Parcel, and returns arrays of that type sized n whose elements begin as null.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public final class HideSafetyKeyboardRequestParamsCreator implements Parcelable.Creator<HideSafetyKeyboardRequestParams>
{
    @Override
    public final HideSafetyKeyboardRequestParams createFromParcel(final Parcel parcel) {
        return new HideSafetyKeyboardRequestParams(parcel);
    }
    
    @Override
    public final HideSafetyKeyboardRequestParams[] newArray(final int n) {
        return new HideSafetyKeyboardRequestParams[n];
    }
}
