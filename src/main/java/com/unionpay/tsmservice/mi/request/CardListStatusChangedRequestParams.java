/*
 * Parcelable request that adds nothing to its base, so its Parcel holds only the reserve string
 * written by RequestParams. Android finds CREATOR by this exact public static field name when
 * unparcelling.
 */
package com.unionpay.tsmservice.mi.request;

import android.os.Parcel;
import android.os.Parcelable;

public class CardListStatusChangedRequestParams extends RequestParams {
    public static final Parcelable.Creator<CardListStatusChangedRequestParams> CREATOR = new Parcelable.Creator<CardListStatusChangedRequestParams>() {
        @Override
        public CardListStatusChangedRequestParams createFromParcel(Parcel in) {
            return new CardListStatusChangedRequestParams(in);
        }

        @Override
        public CardListStatusChangedRequestParams[] newArray(int size) {
            return new CardListStatusChangedRequestParams[size];
        }
    };

    public CardListStatusChangedRequestParams() {
    }

    CardListStatusChangedRequestParams(Parcel in) {
        super(in);
    }
}
