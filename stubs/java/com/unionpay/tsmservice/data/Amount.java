/* Stand-in for the client SDK of the other TSM service app: an amount with its currency, as a Parcelable. */
package com.unionpay.tsmservice.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Amount implements Parcelable {
    public static final Parcelable.Creator<Amount> CREATOR = new Parcelable.Creator<Amount>() {
        @Override
        public Amount createFromParcel(Parcel in) {
            return new Amount(in.readString(), in.readString());
        }

        @Override
        public Amount[] newArray(int size) {
            return new Amount[size];
        }
    };

    private final String value;
    private final String currency;

    public Amount(String value, String currency) {
        this.value = value;
        this.currency = currency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(currency);
    }
}
