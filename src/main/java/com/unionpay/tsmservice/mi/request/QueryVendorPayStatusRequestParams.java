/*
 * Parcelable request that only carries the inherited reserve string. Its writeToParcel is the one
 * from RequestParams, and CREATOR restores the object through the Parcel constructor.
 */
package com.unionpay.tsmservice.mi.request;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryVendorPayStatusRequestParams extends RequestParams {
    public static final Parcelable.Creator<QueryVendorPayStatusRequestParams> CREATOR = new Parcelable.Creator<QueryVendorPayStatusRequestParams>() {
        @Override
        public QueryVendorPayStatusRequestParams createFromParcel(Parcel in) {
            return new QueryVendorPayStatusRequestParams(in);
        }

        @Override
        public QueryVendorPayStatusRequestParams[] newArray(int size) {
            return new QueryVendorPayStatusRequestParams[size];
        }
    };

    public QueryVendorPayStatusRequestParams() {
    }

    QueryVendorPayStatusRequestParams(Parcel in) {
        super(in);
    }
}
