/*
 * Rebuilds AbsPBOCManager.CardInfo from a Parcel by reading five strings in a fixed order, from
 * accountBalance to extData. The writing side must use the same order, or the values land in the
 * wrong fields.
 */
package com.unionpay.tsm.se;

import android.os.Parcel;
import android.os.Parcelable;

final class CardInfoCreator implements Parcelable.Creator<AbsPBOCManager.CardInfo> {

    @Override
    public AbsPBOCManager.CardInfo createFromParcel(Parcel source) {
        AbsPBOCManager.CardInfo info = new AbsPBOCManager.CardInfo();
        info.accountBalance = source.readString();
        info.accountExpiryDate = source.readString();
        info.accountIndexHash = source.readString();
        info.accountLogoUrl = source.readString();
        info.extData = source.readString();
        return info;
    }

    @Override
    public AbsPBOCManager.CardInfo[] newArray(int size) {
        return new AbsPBOCManager.CardInfo[size];
    }
}
