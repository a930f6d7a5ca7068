/*
 * Rebuilds AbsPBOCManager.CardTransRecord from a Parcel by reading index, transType, transData and
 * extData in that order. The writer must write the four strings in the same sequence, or the
 * fields are swapped.
 */
package com.unionpay.tsm.se;

import android.os.Parcel;
import android.os.Parcelable;

final class CardTransRecordCreator implements Parcelable.Creator<AbsPBOCManager.CardTransRecord> {

    @Override
    public AbsPBOCManager.CardTransRecord createFromParcel(Parcel source) {
        AbsPBOCManager.CardTransRecord record = new AbsPBOCManager.CardTransRecord();
        record.index = source.readString();
        record.transType = source.readString();
        record.transData = source.readString();
        record.extData = source.readString();
        return record;
    }

    @Override
    public AbsPBOCManager.CardTransRecord[] newArray(int size) {
        return new AbsPBOCManager.CardTransRecord[size];
    }
}
