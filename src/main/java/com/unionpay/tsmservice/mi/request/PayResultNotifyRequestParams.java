/*
 * Carries a payment-result notification across a binder call: the inherited reserve string, then
 * one Bundle. CREATOR rebuilds it through the Parcel constructor in the order writeToParcel used.
 */
package com.unionpay.tsmservice.mi.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The request's data travel in the params Bundle (e.g. "encryptData").
 */
public class PayResultNotifyRequestParams extends RequestParams {
    public static final Parcelable.Creator<PayResultNotifyRequestParams> CREATOR = new Parcelable.Creator<PayResultNotifyRequestParams>() {
        @Override
        public PayResultNotifyRequestParams createFromParcel(Parcel in) {
            return new PayResultNotifyRequestParams(in);
        }

        @Override
        public PayResultNotifyRequestParams[] newArray(int size) {
            return new PayResultNotifyRequestParams[size];
        }
    };

    private Bundle params;

    public PayResultNotifyRequestParams() {
    }

    PayResultNotifyRequestParams(Parcel in) {
        super(in);
        // This class's loader is passed so Parcelable values inside the Bundle can be unpacked;
        // the read must follow super, as writeToParcel wrote reserve first.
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
