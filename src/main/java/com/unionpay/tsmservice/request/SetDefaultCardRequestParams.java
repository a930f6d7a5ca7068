/*
 * Carries one card id string as a Parcelable request. It is written after the base-class fields
 * and read back from that position.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public class SetDefaultCardRequestParams extends RequestParams
{
    public static final Parcelable.Creator<SetDefaultCardRequestParams> CREATOR;
    public String cardId;
    
    static {
        CREATOR = new SetDefaultCardRequestParamsCreator();
    }
    
    public SetDefaultCardRequestParams() {
    }
    
    public SetDefaultCardRequestParams(final Parcel parcel) {
        super(parcel);
        // Reads only the card id after super, which matches writeToParcel appending a single
        // string. A null id is read back as null.
        this.cardId = parcel.readString();
    }
    
    public String getCardId() {
        return this.cardId;
    }
    
    public void setCardId(final String cardId) {
        this.cardId = cardId;
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        super.writeToParcel(parcel, n);
        parcel.writeString(this.cardId);
    }
}
