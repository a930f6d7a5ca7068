/*
 * Request with no data of its own: the Parcel carries only the inherited reserve string, and
 * CREATOR calls the Parcel constructor, which reads nothing beyond what the base class reads.
 */
package com.unionpay.tsmservice.mi.request;

import android.os.Parcel;
import android.os.Parcelable;

public class ClearEncryptDataRequestParams extends RequestParams {
    public static final Parcelable.Creator<ClearEncryptDataRequestParams> CREATOR = new Parcelable.Creator<ClearEncryptDataRequestParams>() {
        @Override
        public ClearEncryptDataRequestParams createFromParcel(Parcel in) {
            return new ClearEncryptDataRequestParams(in);
        }

        @Override
        public ClearEncryptDataRequestParams[] newArray(int size) {
            return new ClearEncryptDataRequestParams[size];
        }
    };

    public ClearEncryptDataRequestParams() {
    }

    ClearEncryptDataRequestParams(Parcel in) {
        super(in);
    }
}
