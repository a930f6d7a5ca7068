/*
 * Moves a message-details request between processes as a Parcelable: reserve first, through the
 * base class, then a single Bundle. CREATOR rebuilds it on the receiving side through the Parcel
 * constructor.
 */
package com.unionpay.tsmservice.mi.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The request's data travel in the params Bundle (e.g. "encryptData").
 */
public class GetMessageDetailsRequestParams extends RequestParams {
    public static final Parcelable.Creator<GetMessageDetailsRequestParams> CREATOR = new Parcelable.Creator<GetMessageDetailsRequestParams>() {
        @Override
        public GetMessageDetailsRequestParams createFromParcel(Parcel in) {
            return new GetMessageDetailsRequestParams(in);
        }

        @Override
        public GetMessageDetailsRequestParams[] newArray(int size) {
            return new GetMessageDetailsRequestParams[size];
        }
    };

    private Bundle params;

    public GetMessageDetailsRequestParams() {
    }

    GetMessageDetailsRequestParams(Parcel in) {
        super(in);
        // The loader of this class lets the Bundle unpack Parcelable values it holds; the Bundle
        // must be read after super has consumed reserve, matching the write order.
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
