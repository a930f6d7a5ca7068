/*
 * Parcelable.Creator that rebuilds each parcel as a BinderParcelable through its Parcel
 * constructor.
 */
package com.baidu.haotian.x6.util.gdid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Binder 解析器
 */
public final class ParcelableCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new BinderParcelable(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new BinderParcelable[0];
    }
}
