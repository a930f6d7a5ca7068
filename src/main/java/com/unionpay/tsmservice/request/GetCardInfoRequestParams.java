/*
 * Carries an array of card id strings, written with writeStringArray after the base fields and
 * rebuilt with createStringArray.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取卡信息请求参数
 * 
 */
public class GetCardInfoRequestParams extends RequestParams implements Parcelable {
    public static final Parcelable.Creator<GetCardInfoRequestParams> CREATOR = new GetCardInfoRequestParamsCreator();
    public String[] cardIds;

    public GetCardInfoRequestParams() {
    }

    public GetCardInfoRequestParams(Parcel in) {
        super(in);
        // A null array was written as a null marker, so cardIds ends up null rather than empty.
        cardIds = in.createStringArray();
    }

    public void setCardIds(String[] cardIds) {
        this.cardIds = cardIds;
    }

    public String[] getCardIds() {
        return this.cardIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeStringArray(cardIds);
    }
}
