/*
 * Holds the host hash, host package name and package name for a push init request. Unlike
 * UPAddonInitParam, the host package accessors are spelled getHostPackageName and
 * setHostPackageName. All three Strings are stored as given.
 */
package com.unionpay.tsm.data.param;

public class UPAddonPushInitParam extends UPBaseParam {
    private String mHostHash;
    private String mHostPackageName;
    private String mPackageName;

    public String getHostHash() {
        return mHostHash;
    }

    public String getHostPackageName() {
        return mHostPackageName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setHostHash(String mHostHash) {
        this.mHostHash = mHostHash;
    }

    public void setHostPackageName(String mHostPackageName) {
        this.mHostPackageName = mHostPackageName;
    }

    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }
}
