/*
 * Holds the host hash, host package name and package name for an init request; each is a String
 * that stays null until set.
 */
package com.unionpay.tsm.data.param;

public class UPAddonInitParam extends UPBaseParam {

    /** 宿主 hash */
    private String mHostHash;

    // 宿主包名
    private String mHostPacakageName;
    // 包名
    private String mPackageName;

    public String getHostHash() {
        return mHostHash;
    }

    /**
     * The accessor spelling follows the field name, so callers must use getHostPacakageName and
     * setHostPacakageName exactly as written.
     */
    public String getHostPacakageName() {
        return mHostPacakageName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setHostHash(String mHostHash) {
        this.mHostHash = mHostHash;
    }

    public void setHostPacakageName(String mHostPacakageName) {
        this.mHostPacakageName = mHostPacakageName;
    }

    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }
}
