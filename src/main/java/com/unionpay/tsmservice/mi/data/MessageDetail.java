/*
 * Wraps one Bundle as an Android Parcelable: writeToParcel writes only that Bundle and the Parcel
 * constructor reads it back, so the two stay in step.
 */
package com.unionpay.tsmservice.mi.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class MessageDetail implements Parcelable {
    private Bundle mDetail;

    public MessageDetail() {
    }

    public MessageDetail(Parcel in) {
        mDetail = in.readBundle();
    }

    public static final Creator<MessageDetail> CREATOR = new Creator<MessageDetail>() {
        @Override
        public MessageDetail createFromParcel(Parcel in) {
            return new MessageDetail(in);
        }

        @Override
        public MessageDetail[] newArray(int size) {
            return new MessageDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Bundle getDetail() {
        return mDetail;
    }

    public void setDetail(Bundle detail) {
        mDetail = detail;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null mDetail, as left by the no-argument constructor, is written as a null bundle and
        // read back as null.
        parcel.writeBundle(mDetail);
    }
}
