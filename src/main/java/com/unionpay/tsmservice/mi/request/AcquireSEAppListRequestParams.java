/*
 * Extends RequestParams with one Bundle that is parceled after the superclass's fields. The Parcel
 * constructor calls super(in) before readBundle, and writeToParcel calls super.writeToParcel
 * before writeBundle, so the two orders must stay matched.
 */
package com.unionpay.tsmservice.mi.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The request's data travel in the params Bundle (e.g. "encryptData").
 */
public class AcquireSEAppListRequestParams extends RequestParams {
    /**
     * Builds the subclass, so unparceling through this CREATOR yields this type with both the
     * inherited fields and the Bundle read.
     */
    public static final Parcelable.Creator<AcquireSEAppListRequestParams> CREATOR = new Parcelable.Creator<AcquireSEAppListRequestParams>() {
        @Override
        public AcquireSEAppListRequestParams createFromParcel(Parcel in) {
            return new AcquireSEAppListRequestParams(in);
        }

        @Override
        public AcquireSEAppListRequestParams[] newArray(int size) {
            return new AcquireSEAppListRequestParams[size];
        }
    };

    private Bundle params;

    public AcquireSEAppListRequestParams() {
    }

    AcquireSEAppListRequestParams(Parcel in) {
        super(in);
        // This class's class loader is passed so that values inside the Bundle can be unparceled
        // later.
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
