/*
 * Creator published as AppID.CREATOR, which rebuilds AppID objects from a Parcel and allocates
 * typed arrays of them.
 */
package com.unionpay.tsmservice.mi;

import android.os.Parcel;
import android.os.Parcelable;

class AppIdCreator implements Parcelable.Creator<AppID> {
    AppIdCreator() {
    }

    public AppID createFromParcel(Parcel parcel) {
        return new AppID(parcel);
    }

    public AppID[] newArray(int size) {
        return new AppID[size];
    }
}
