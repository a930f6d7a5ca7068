/*
 * Rebuilds AbsPBOCManager.MetroStationRecord from a Parcel by reading index, transType, transTime,
 * transData and extData in that order. The writer must write the same five strings in the same
 * sequence, or the values land in the wrong fields.
 */
package com.unionpay.tsm.se;

import android.os.Parcel;
import android.os.Parcelable;

final class MetroStationRecordCreator implements Parcelable.Creator<AbsPBOCManager.MetroStationRecord> {

    @Override
    public AbsPBOCManager.MetroStationRecord createFromParcel(Parcel source) {
        AbsPBOCManager.MetroStationRecord record = new AbsPBOCManager.MetroStationRecord();
        record.index = source.readString();
        record.transType = source.readString();
        record.transTime = source.readString();
        record.transData = source.readString();
        record.extData = source.readString();
        return record;
    }

    @Override
    public AbsPBOCManager.MetroStationRecord[] newArray(int size) {
        return new AbsPBOCManager.MetroStationRecord[size];
    }
}
