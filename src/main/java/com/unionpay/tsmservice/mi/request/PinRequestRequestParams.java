/*
 * Moves a PIN request between processes: reserve first through RequestParams, then one Bundle. The
 * Parcel constructor reads them back in that order when CREATOR is called.
 */
package com.unionpay.tsmservice.mi.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The request's data travel in the params Bundle (e.g. "encryptData").
 */
public class PinRequestRequestParams extends RequestParams {
    public static final Parcelable.Creator<PinRequestRequestParams> CREATOR = new Parcelable.Creator<PinRequestRequestParams>() {
        @Override
        public PinRequestRequestParams createFromParcel(Parcel in) {
            return new PinRequestRequestParams(in);
        }

        @Override
        public PinRequestRequestParams[] newArray(int size) {
            return new PinRequestRequestParams[size];
        }
    };

    private Bundle params;

    public PinRequestRequestParams() {
    }

    PinRequestRequestParams(Parcel in) {
        super(in);
        // Passing this class's loader lets Parcelable values within the Bundle be recreated; a
        // null Bundle written on the other side is read back as null.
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
