/*
 * Moves a transaction-details request between processes: the inherited reserve string comes first
 * in the Parcel, then one Bundle. The Parcel constructor reads both back in that order for
 * CREATOR.
 */
package com.unionpay.tsmservice.mi.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The request's data travel in the params Bundle (e.g. "encryptData").
 */
public class GetTransactionDetailsRequestParams extends RequestParams {
    public static final Parcelable.Creator<GetTransactionDetailsRequestParams> CREATOR = new Parcelable.Creator<GetTransactionDetailsRequestParams>() {
        @Override
        public GetTransactionDetailsRequestParams createFromParcel(Parcel in) {
            return new GetTransactionDetailsRequestParams(in);
        }

        @Override
        public GetTransactionDetailsRequestParams[] newArray(int size) {
            return new GetTransactionDetailsRequestParams[size];
        }
    };

    private Bundle params;

    public GetTransactionDetailsRequestParams() {
    }

    GetTransactionDetailsRequestParams(Parcel in) {
        super(in);
        // The Bundle is read with this class's loader so Parcelable values in it can be recreated;
        // writing a null Bundle gives null here.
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
