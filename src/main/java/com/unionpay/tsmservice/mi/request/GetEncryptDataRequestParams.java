/*
 * Carries a keyboard type number and a card number across a binder call. writeToParcel sends
 * reserve, then type, then pan, and the Parcel constructor reads them back in that same order.
 */
package com.unionpay.tsmservice.mi.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which keyboard's encrypted input to read (type 2000-2002), with the card number it goes with.
 */
public class GetEncryptDataRequestParams extends RequestParams {
    public static final Parcelable.Creator<GetEncryptDataRequestParams> CREATOR = new Parcelable.Creator<GetEncryptDataRequestParams>() {
        @Override
        public GetEncryptDataRequestParams createFromParcel(Parcel in) {
            return new GetEncryptDataRequestParams(in);
        }

        @Override
        public GetEncryptDataRequestParams[] newArray(int size) {
            return new GetEncryptDataRequestParams[size];
        }
    };

    private int type;
    private String pan;

    public GetEncryptDataRequestParams() {
    }

    GetEncryptDataRequestParams(Parcel in) {
        super(in);
        // Reading in another order than writeToParcel wrote would shift every value, for example
        // reading the pan string where the int type lies; a null pan round-trips as null.
        type = in.readInt();
        pan = in.readString();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
        dest.writeString(pan);
    }
}
