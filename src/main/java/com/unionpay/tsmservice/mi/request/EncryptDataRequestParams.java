/*
 * Moves a list of strings across a binder call after the inherited reserve string. writeToParcel
 * and the Parcel constructor keep the same order: reserve first, then the list.
 */
package com.unionpay.tsmservice.mi.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The plain items to encrypt, in order.
 */
public class EncryptDataRequestParams extends RequestParams {
    public static final Parcelable.Creator<EncryptDataRequestParams> CREATOR = new Parcelable.Creator<EncryptDataRequestParams>() {
        @Override
        public EncryptDataRequestParams createFromParcel(Parcel in) {
            return new EncryptDataRequestParams(in);
        }

        @Override
        public EncryptDataRequestParams[] newArray(int size) {
            return new EncryptDataRequestParams[size];
        }
    };

    private List<String> data;

    public EncryptDataRequestParams() {
    }

    EncryptDataRequestParams(Parcel in) {
        super(in);
        // createStringArrayList reads back what writeStringList wrote, keeping item order; a null
        // list that was written comes back as null, not as an empty list.
        data = in.createStringArrayList();
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(data);
    }
}
