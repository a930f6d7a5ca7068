/* Stand-in for the client SDK of the other TSM service app: one card application on the SE; a() its fields. */
package com.unionpay.tsmservice.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class SeAppDetail implements Parcelable {
    private final Bundle detail;

    public SeAppDetail(Bundle detail) {
        this.detail = detail;
    }

    public Bundle a() {
        return detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(detail);
    }
}
