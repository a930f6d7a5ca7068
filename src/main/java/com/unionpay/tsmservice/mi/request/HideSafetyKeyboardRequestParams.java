/*
 * Request without fields of its own: the Parcel holds only the reserve string written by
 * RequestParams, and CREATOR restores it through the Parcel constructor.
 */
package com.unionpay.tsmservice.mi.request;

import android.os.Parcel;
import android.os.Parcelable;

public class HideSafetyKeyboardRequestParams extends RequestParams {
    public static final Parcelable.Creator<HideSafetyKeyboardRequestParams> CREATOR = new Parcelable.Creator<HideSafetyKeyboardRequestParams>() {
        @Override
        public HideSafetyKeyboardRequestParams createFromParcel(Parcel in) {
            return new HideSafetyKeyboardRequestParams(in);
        }

        @Override
        public HideSafetyKeyboardRequestParams[] newArray(int size) {
            return new HideSafetyKeyboardRequestParams[size];
        }
    };

    public HideSafetyKeyboardRequestParams() {
    }

    HideSafetyKeyboardRequestParams(Parcel in) {
        super(in);
    }
}
