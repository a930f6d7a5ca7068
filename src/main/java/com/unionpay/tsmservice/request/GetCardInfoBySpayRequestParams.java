/*
 * Holds an Amount for a quick-pay card info query, parcelled as a nested object after the base
 * request fields.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.data.Amount;

/**
 * 闪付卡信息查询
 * 
 */
public class GetCardInfoBySpayRequestParams extends RequestParams {
    public static final Parcelable.Creator<GetCardInfoBySpayRequestParams> CREATOR = new GetCardInfoBySpayRequestParamsCreator();

    public Amount amount;

    public GetCardInfoBySpayRequestParams() {}

    public GetCardInfoBySpayRequestParams(Parcel in) {
        super(in);
        // Amount's class loader is passed so the stored class name can be turned back into an
        // object; null stays null.
        amount = in.readParcelable(Amount.class.getClassLoader());
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    public Amount getAmount() {
        return amount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(amount, flags);
    }
}
