/*
 * Carries keyboard settings in one Bundle across a binder call, after the inherited reserve
 * string. CREATOR restores it through the Parcel constructor; setSafetyKeyboardBitmap and
 * showSafetyKeyboard read this Bundle.
 */
package com.unionpay.tsmservice.mi.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The request's data travel in the params Bundle (e.g. "encryptData").
 */
public class SafetyKeyboardRequestParams extends RequestParams {
    public static final Parcelable.Creator<SafetyKeyboardRequestParams> CREATOR = new Parcelable.Creator<SafetyKeyboardRequestParams>() {
        @Override
        public SafetyKeyboardRequestParams createFromParcel(Parcel in) {
            return new SafetyKeyboardRequestParams(in);
        }

        @Override
        public SafetyKeyboardRequestParams[] newArray(int size) {
            return new SafetyKeyboardRequestParams[size];
        }
    };

    private Bundle params;

    public SafetyKeyboardRequestParams() {
    }

    SafetyKeyboardRequestParams(Parcel in) {
        super(in);
        // The Bundle is read with this class's loader so Parcelable values inside it can be
        // recreated; it must follow super, which has already consumed reserve.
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
