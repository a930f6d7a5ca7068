/*
 * Carries six String identifiers for a transaction-details request: host hash, host package name,
 * SE ID, tag, token ID and trust ID, matching the message-details parameter field for field.
 * Values pass through setters and getters unchanged and start as null. Nothing here validates them
 * or fills defaults, and further values can ride in the inherited Bundle.
 */
package com.unionpay.tsm.data.param;

public class UPAddonGetTransDetailsParam extends UPBaseParam {
    /** 宿主 hash */
    private String mHostHash;

    /** 宿主包 name */
    private String mHostPackageName;

    /** SE ID */
    private String mSeId;

    /** 标记 */
    private String mTag;

    /** Token ID */
    private String mTokenId;

    /** Trust ID */
    private String mTrustId;

    public String getHostHash() {
        return mHostHash;
    }

    public String getHostPackageName() {
        return mHostPackageName;
    }

    public String getSeId() {
        return mSeId;
    }

    public String getTag() {
        return mTag;
    }

    public String getTokenId() {
        return mTokenId;
    }

    public String getTrustId() {
        return mTrustId;
    }

    public void setHostHash(String mHostHash) {
        this.mHostHash = mHostHash;
    }

    public void setHostPackageName(String mHostPackageName) {
        this.mHostPackageName = mHostPackageName;
    }

    public void setSeId(String mSeId) {
        this.mSeId = mSeId;
    }

    public void setTag(String mTag) {
        this.mTag = mTag;
    }

    public void setTokenId(String mTokenId) {
        this.mTokenId = mTokenId;
    }

    public void setTrustId(String mTrustId) {
        this.mTrustId = mTrustId;
    }
}
