/*
 * Bundles six String identifiers for a message-details request: host hash, host package name, SE
 * ID, message tag, token ID and trust ID. Each getter returns exactly what the matching setter
 * stored, or null before any call. No field is checked or derived from another, and any data
 * beyond these six travels in the inherited UPBaseParam Bundle.
 */
package com.unionpay.tsm.data.param;

public class UPAddonGetMessageDetailsParam extends UPBaseParam {
    /** 宿主 hash */
    private String mHostHash;

    /** 宿主包 name */
    private String mHostPackageName;

    /** SE ID */
    private String mSeId;

    /** 消息标记 */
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
