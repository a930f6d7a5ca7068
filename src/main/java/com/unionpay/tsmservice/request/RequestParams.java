package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the requests to the other TSM service app; the subclasses write their fields after it.
 */
public class RequestParams implements Parcelable {
    public RequestParams() {
    }

    public RequestParams(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
