/*
 * Request with no data of its own; the inherited reserve string is its whole Parcel content,
 * restored by CREATOR through the Parcel constructor.
 */
package com.unionpay.tsmservice.mi.request;

import android.os.Parcel;
import android.os.Parcelable;

public class InitRequestParams extends RequestParams {
    public static final Parcelable.Creator<InitRequestParams> CREATOR = new Parcelable.Creator<InitRequestParams>() {
        @Override
        public InitRequestParams createFromParcel(Parcel in) {
            return new InitRequestParams(in);
        }

        @Override
        public InitRequestParams[] newArray(int size) {
            return new InitRequestParams[size];
        }
    };

    public InitRequestParams() {
    }

    InitRequestParams(Parcel in) {
        super(in);
    }
}
