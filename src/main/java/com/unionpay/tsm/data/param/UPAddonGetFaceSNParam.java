/*
 * Holds the wallet user ID and merchant ID for a face-verification serial-number request; both are
 * null until set.
 */
package com.unionpay.tsm.data.param;

/** 获取验证流水号 */
public class UPAddonGetFaceSNParam extends UPBaseParam {

    /** 钱包用户名 */
    private String mUserId;

    /** 商户 ID */
    private String mMerchantId;

    public String getMerchantId() {
        return mMerchantId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setMerchantId(String mMerchantId) {
        this.mMerchantId = mMerchantId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    @Override
    public String toString() {
        // Prints only the two ID fields, each in single quotes, with null shown as the text null;
        // the Bundle extras are left out.
        return "UPAddonFaceCheckParam{"
                + ", mUserId='"
                + mUserId
                + '\''
                + ", mMerchantId='"
                + mMerchantId
                + '\''
                + '}';
    }
}
