/*
 * Rebuilds CallArgs from a Parcel through its Parcel constructor and supplies correctly typed
 * CallArgs arrays for unparcelling.
 */
package com.baidu.haotian.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CallArgs 的 Parcelable.Creator
 */

public final class CallArgsCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new CallArgs(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new CallArgs[size];
    }

}
