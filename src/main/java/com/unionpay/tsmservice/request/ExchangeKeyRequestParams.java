/*
 * Carries a key type number and key data string for a key exchange, set through the public fields
 * directly.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 密钥交换请求参数
 * 
 */
public class ExchangeKeyRequestParams extends RequestParams {
    public static final Parcelable.Creator<ExchangeKeyRequestParams> CREATOR = new ExchangeKeyRequestParamsCreator();
    /**
     * Stays 0 when never assigned, and that 0 is written and read back like any other value.
     */
    public int keyType;
    public String keyData;

    public ExchangeKeyRequestParams() {
    }

    public ExchangeKeyRequestParams(Parcel in) {
        super(in);
        keyType = in.readInt();
        keyData = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(keyType);
        dest.writeString(keyData);
    }
}
