/* Stand-in for the client SDK of the other TSM service app: the card's answer to an APDU (hex), a(). */
package com.unionpay.tsmservice.result;

import android.os.Parcel;
import android.os.Parcelable;

public class SendApduResult implements Parcelable {
    private final String response;

    public SendApduResult(String response) {
        this.response = response;
    }

    public String a() {
        return response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(response);
    }
}
