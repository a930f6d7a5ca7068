/*
 * Rebuilds AbsPBOCManager.CardActivatedState from a Parcel by reading supportMobilePay and then
 * extData. The writer must write these two strings in the same order, or the fields are swapped.
 */
package com.unionpay.tsm.se;

import android.os.Parcel;
import android.os.Parcelable;

final class CardActivatedStateCreator implements Parcelable.Creator<AbsPBOCManager.CardActivatedState> {

    @Override
    public AbsPBOCManager.CardActivatedState createFromParcel(Parcel source) {
        AbsPBOCManager.CardActivatedState state = new AbsPBOCManager.CardActivatedState();
        state.supportMobilePay = source.readString();
        state.extData = source.readString();
        return state;
    }

    @Override
    public AbsPBOCManager.CardActivatedState[] newArray(int size) {
        return new AbsPBOCManager.CardActivatedState[size];
    }
}
