/*
 * Parcelable request with no fields of its own: the inherited constructor and writeToParcel move
 * only the reserve string, and CREATOR lets the receiving side rebuild it from a Parcel.
 */
package com.unionpay.tsmservice.mi.request;

import android.os.Parcel;
import android.os.Parcelable;

public class CancelPayRequestParams extends RequestParams {
    public static final Parcelable.Creator<CancelPayRequestParams> CREATOR = new Parcelable.Creator<CancelPayRequestParams>() {
        @Override
        public CancelPayRequestParams createFromParcel(Parcel in) {
            return new CancelPayRequestParams(in);
        }

        @Override
        public CancelPayRequestParams[] newArray(int size) {
            return new CancelPayRequestParams[size];
        }
    };

    public CancelPayRequestParams() {
    }

    CancelPayRequestParams(Parcel in) {
        super(in);
    }
}
