/* Stand-in for the client SDK of the other TSM service app: the vendor pay status fields, a(). */
package com.unionpay.tsmservice.result;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class VendorPayStatusResult implements Parcelable {
    private final Bundle status;

    public VendorPayStatusResult(Bundle status) {
        this.status = status;
    }

    public Bundle a() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(status);
    }
}
