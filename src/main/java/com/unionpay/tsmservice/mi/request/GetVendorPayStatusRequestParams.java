/*
 * Parcelable request carrying only the inherited reserve string; writeToParcel comes from
 * RequestParams, and CREATOR rebuilds the object by reading that one string back.
 */
package com.unionpay.tsmservice.mi.request;

import android.os.Parcel;
import android.os.Parcelable;

public class GetVendorPayStatusRequestParams extends RequestParams {
    public static final Parcelable.Creator<GetVendorPayStatusRequestParams> CREATOR = new Parcelable.Creator<GetVendorPayStatusRequestParams>() {
        @Override
        public GetVendorPayStatusRequestParams createFromParcel(Parcel in) {
            return new GetVendorPayStatusRequestParams(in);
        }

        @Override
        public GetVendorPayStatusRequestParams[] newArray(int size) {
            return new GetVendorPayStatusRequestParams[size];
        }
    };

    public GetVendorPayStatusRequestParams() {
    }

    GetVendorPayStatusRequestParams(Parcel in) {
        super(in);
    }
}
