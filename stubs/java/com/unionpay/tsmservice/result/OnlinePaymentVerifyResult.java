/* Stand-in for the client SDK of the other TSM service app: the signed verification of an order, a(). */
package com.unionpay.tsmservice.result;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class OnlinePaymentVerifyResult implements Parcelable {
    private final Bundle verification;

    public OnlinePaymentVerifyResult(Bundle verification) {
        this.verification = verification;
    }

    public Bundle a() {
        return verification;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(verification);
    }
}
