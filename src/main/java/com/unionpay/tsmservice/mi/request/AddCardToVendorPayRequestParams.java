/*
 * Carries an add-card request across a binder call as a Parcelable: the inherited reserve string
 * goes first, then one Bundle of request data. CREATOR rebuilds it through the Parcel constructor,
 * which must read in the same order writeToParcel wrote.
 */
package com.unionpay.tsmservice.mi.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The request's data travel in the params Bundle (e.g. "encryptData").
 */
public class AddCardToVendorPayRequestParams extends RequestParams {
    public static final Parcelable.Creator<AddCardToVendorPayRequestParams> CREATOR = new Parcelable.Creator<AddCardToVendorPayRequestParams>() {
        @Override
        public AddCardToVendorPayRequestParams createFromParcel(Parcel in) {
            return new AddCardToVendorPayRequestParams(in);
        }

        @Override
        public AddCardToVendorPayRequestParams[] newArray(int size) {
            return new AddCardToVendorPayRequestParams[size];
        }
    };

    private Bundle params;

    public AddCardToVendorPayRequestParams() {
    }

    AddCardToVendorPayRequestParams(Parcel in) {
        super(in);
        // The class's own loader is passed so Parcelable values inside the Bundle can be found
        // when it is unpacked; a null Bundle that was written comes back as null.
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
