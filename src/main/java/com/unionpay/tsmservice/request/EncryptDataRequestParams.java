/*
 * Carries a list of strings to be encrypted, parcelled as a list after the base request fields.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据加密参数
 * 
 */
public class EncryptDataRequestParams extends RequestParams {
    public static final Parcelable.Creator<EncryptDataRequestParams> CREATOR = new EncryptDataRequestParamsCreator();
    public List<String> dataList;

    public EncryptDataRequestParams() {
    }

    public EncryptDataRequestParams(Parcel in) {
        super(in);
        // A fresh list is filled by readList; when null was written, no items are read, so the
        // receiver gets an empty list, not null.
        dataList = new ArrayList<String>();
        in.readList(dataList, ClassLoader.getSystemClassLoader());
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
    }

    public List<String> getDataList() {
        return dataList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(dataList);
    }
}
