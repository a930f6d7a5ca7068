/*
 * Moves an online payment verification request between processes as a Parcelable: reserve first,
 * through RequestParams, then one Bundle. CREATOR restores it through the Parcel constructor,
 * which reads both in writing order.
 */
package com.unionpay.tsmservice.mi.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The request's data travel in the params Bundle (e.g. "encryptData").
 */
public class OnlinePaymentVerifyRequestParams extends RequestParams {
    public static final Parcelable.Creator<OnlinePaymentVerifyRequestParams> CREATOR = new Parcelable.Creator<OnlinePaymentVerifyRequestParams>() {
        @Override
        public OnlinePaymentVerifyRequestParams createFromParcel(Parcel in) {
            return new OnlinePaymentVerifyRequestParams(in);
        }

        @Override
        public OnlinePaymentVerifyRequestParams[] newArray(int size) {
            return new OnlinePaymentVerifyRequestParams[size];
        }
    };

    private Bundle params;

    public OnlinePaymentVerifyRequestParams() {
    }

    OnlinePaymentVerifyRequestParams(Parcel in) {
        super(in);
        // The Bundle is read after super has consumed reserve; this class's loader lets any
        // Parcelable values inside the Bundle be recreated, and a null Bundle comes back as null.
        params = in.readBundle(getClass().getClassLoader());
    }

    public Bundle getParams() {
        return params;
    }

    public void setParams(Bundle params) {
        this.params = params;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeBundle(params);
    }
}
