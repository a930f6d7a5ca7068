/*
 * Wraps one Bundle of status values as a Parcelable. replyVendorPayStatus builds the Bundle,
 * stores it here and sends the object marshalled, Base64-encoded and encrypted for the caller.
 */
package com.unionpay.tsmservice.mi.result;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The vendor pay status (vendorPayStatus, cardNumber, vendorPayName, ...) handed back in the callback's "result".
 */
public class VendorPayStatusResult implements Parcelable {
    public static final Parcelable.Creator<VendorPayStatusResult> CREATOR = new Parcelable.Creator<VendorPayStatusResult>() {
        @Override
        public VendorPayStatusResult createFromParcel(Parcel in) {
            return new VendorPayStatusResult(in);
        }

        @Override
        public VendorPayStatusResult[] newArray(int size) {
            return new VendorPayStatusResult[size];
        }
    };

    private Bundle data;

    public VendorPayStatusResult() {
    }

    VendorPayStatusResult(Parcel in) {
        // The Bundle is the Parcel's only item, so reading and writing stay symmetric with no
        // reserve string first. The getter and setter work on that same stored object.
        data = in.readBundle(getClass().getClassLoader());
    }

    public Bundle getVendorPayStatusResult() {
        return data;
    }

    public void setVendorPayStatusResult(Bundle data) {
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
