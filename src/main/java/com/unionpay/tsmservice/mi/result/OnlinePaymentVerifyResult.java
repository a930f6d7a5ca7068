/*
 * Wraps one Bundle as a Parcelable with nothing else in the Parcel. The service fills it, writes
 * it into a Parcel whose bytes are Base64-encoded and encrypted for the caller, and a reader
 * rebuilds it through CREATOR.
 */
package com.unionpay.tsmservice.mi.result;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The data a onlinePaymentVerify call answers with, handed back in the callback's "result".
 */
public class OnlinePaymentVerifyResult implements Parcelable {
    public static final Parcelable.Creator<OnlinePaymentVerifyResult> CREATOR = new Parcelable.Creator<OnlinePaymentVerifyResult>() {
        @Override
        public OnlinePaymentVerifyResult createFromParcel(Parcel in) {
            return new OnlinePaymentVerifyResult(in);
        }

        @Override
        public OnlinePaymentVerifyResult[] newArray(int size) {
            return new OnlinePaymentVerifyResult[size];
        }
    };

    private Bundle data;

    public OnlinePaymentVerifyResult() {
    }

    OnlinePaymentVerifyResult(Parcel in) {
        // There is no super call here: unlike the request classes, a result has no reserve string,
        // so the Bundle is the first and only item read. The getter hands back the same Bundle
        // object that was set.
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
