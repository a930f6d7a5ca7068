/*
 * Wraps a single Bundle as a Parcelable. The service fills it with the wallet's answer and turns
 * it into the encrypted text returned to the caller through encodeResult or buildPinResponse.
 */
package com.unionpay.tsmservice.mi.result;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The data a pinRequest call answers with, handed back in the callback's "result".
 */
public class PinRequestResult implements Parcelable {
    public static final Parcelable.Creator<PinRequestResult> CREATOR = new Parcelable.Creator<PinRequestResult>() {
        @Override
        public PinRequestResult createFromParcel(Parcel in) {
            return new PinRequestResult(in);
        }

        @Override
        public PinRequestResult[] newArray(int size) {
            return new PinRequestResult[size];
        }
    };

    private Bundle data;

    public PinRequestResult() {
    }

    PinRequestResult(Parcel in) {
        // The Bundle is the only item read, matching writeToParcel; a null Bundle comes back as
        // null, and getResultData returns the object as stored.
        data = in.readBundle(getClass().getClassLoader());
    }

    public Bundle getResultData() {
        return data;
    }

    public void setResultData(Bundle data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(data);
    }
}
