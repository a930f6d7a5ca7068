/*
 * Wraps a single Bundle as a Parcelable with no other fields. The service sets the backend answer
 * as its data, then marshals and encrypts it before sending; CREATOR rebuilds it from those Parcel
 * bytes.
 */
package com.unionpay.tsmservice.mi.result;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The data a payResultNotify call answers with, handed back in the callback's "result".
 */
public class PayResultNotifyResult implements Parcelable {
    public static final Parcelable.Creator<PayResultNotifyResult> CREATOR = new Parcelable.Creator<PayResultNotifyResult>() {
        @Override
        public PayResultNotifyResult createFromParcel(Parcel in) {
            return new PayResultNotifyResult(in);
        }

        @Override
        public PayResultNotifyResult[] newArray(int size) {
            return new PayResultNotifyResult[size];
        }
    };

    private Bundle data;

    public PayResultNotifyResult() {
    }

    PayResultNotifyResult(Parcel in) {
        // The Bundle is the only item in the Parcel, with no reserve string before it; this
        // class's loader lets Parcelable values inside it be recreated.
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
