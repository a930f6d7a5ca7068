/*
 * Holds the one field every request shares and moves it as the first Parcel item; subclasses call
 * super first in both directions so their own fields follow it. Here reserve is assigned only from
 * a Parcel, and describeContents reports no file descriptors.
 */
package com.unionpay.tsmservice.mi.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the requests a client passes to ITsmService: each carries the client's encrypted
 * "reserve" (a JSON that may name the client jar's version), written first in the Parcel.
 */
public class RequestParams implements Parcelable {
    private String reserve;

    public RequestParams() {
    }

    protected RequestParams(Parcel in) {
        reserve = in.readString();
    }

    public String getReserve() {
        return reserve;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reserve);
    }
}
