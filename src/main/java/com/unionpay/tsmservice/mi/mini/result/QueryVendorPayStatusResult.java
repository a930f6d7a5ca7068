/*
 * Parcelable wrapper around a single Bundle. writeToParcel writes it with writeBundle, and the
 * Parcel constructor reads it back with readBundle using this class's class loader, which is used
 * when the Bundle's own Parcelable values are later unparceled. The no-argument constructor leaves
 * data null until setQueryVendorPayStatusResult is called.
 */
package com.unionpay.tsmservice.mi.mini.result;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The vendor pay status the mini service hands back, Base64 of its Parcel in the callback's "result".
 */
public class QueryVendorPayStatusResult implements Parcelable {
    public static final Parcelable.Creator<QueryVendorPayStatusResult> CREATOR = new Parcelable.Creator<QueryVendorPayStatusResult>() {
        @Override
        public QueryVendorPayStatusResult createFromParcel(Parcel in) {
            return new QueryVendorPayStatusResult(in);
        }

        @Override
        public QueryVendorPayStatusResult[] newArray(int size) {
            return new QueryVendorPayStatusResult[size];
        }
    };

    private Bundle data;

    public QueryVendorPayStatusResult() {
    }

    QueryVendorPayStatusResult(Parcel in) {
        data = in.readBundle(getClass().getClassLoader());
    }

    public Bundle getQueryVendorPayStatusResult() {
        return data;
    }

    public void setQueryVendorPayStatusResult(Bundle data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null data is written as a null Bundle and comes back as null.
        dest.writeBundle(data);
    }
}
