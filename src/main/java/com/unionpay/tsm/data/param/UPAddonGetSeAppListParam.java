/*
 * Collects identifiers for an SE application-list query: the wallet ccn user identifier, host
 * package name, package name, SE ID and TEE ID. All five are Strings stored as given and null
 * until set.
 */
package com.unionpay.tsm.data.param;

public class UPAddonGetSeAppListParam extends UPBaseParam {

    /** 钱包 ccn 用户标识 */
    private String mDeviceWalletCcn;

    /**
     * Kept separate from mPackageName; the two are set and read independently, so setting one does
     * not fill in the other.
     */
    private String mHostPackageName;
    /** 包名 */
    private String mPackageName;

    /** SE ID */
    private String mSeId;

    /** TEE ID */
    private String mTeeId;

    public String getDeviceWalletCcn() {
        return mDeviceWalletCcn;
    }

    public String getHostPackageName() {
        return mHostPackageName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getSeId() {
        return mSeId;
    }

    public String getTeeId() {
        return mTeeId;
    }

    public void setDeviceWalletCcn(String mDeviceWalletCcn) {
        this.mDeviceWalletCcn = mDeviceWalletCcn;
    }

    public void setHostPackageName(String mHostPackageName) {
        this.mHostPackageName = mHostPackageName;
    }

    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public void setSeId(String mSeId) {
        this.mSeId = mSeId;
    }

    public void setTeeId(String mTeeId) {
        this.mTeeId = mTeeId;
    }
}
