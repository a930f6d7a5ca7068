/*
 * Gives each parameter object its own Bundle of extra String pairs, created at construction so it
 * is never null.
 */
package com.unionpay.tsm.data.param;

import android.os.Bundle;

public class UPBaseParam {
    private Bundle mReserve;

    public UPBaseParam() {
        mReserve = new Bundle();
    }

    /** 设置额外的参数 */
    public void addExtraData(String key, String value) {
        mReserve.putString(key, value);
    }

    public String getExtraDataOrDefault(String key, String defaultValue) {
        // Returns defaultValue when the key has no String mapping. Calling addExtraData again with
        // the same key overwrites the earlier value.
        return mReserve.getString(key, defaultValue);
    }
}
