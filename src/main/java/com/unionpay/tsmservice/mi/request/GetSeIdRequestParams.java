/*
 * Request with no fields beyond the inherited reserve string; both directions of the Parcel round
 * trip are handled by RequestParams, and CREATOR only calls the Parcel constructor.
 */
package com.unionpay.tsmservice.mi.request;

import android.os.Parcel;
import android.os.Parcelable;

public class GetSeIdRequestParams extends RequestParams {
    public static final Parcelable.Creator<GetSeIdRequestParams> CREATOR = new Parcelable.Creator<GetSeIdRequestParams>() {
        @Override
        public GetSeIdRequestParams createFromParcel(Parcel in) {
            return new GetSeIdRequestParams(in);
        }

        @Override
        public GetSeIdRequestParams[] newArray(int size) {
            return new GetSeIdRequestParams[size];
        }
    };

    public GetSeIdRequestParams() {
    }

    GetSeIdRequestParams(Parcel in) {
        super(in);
    }
}
