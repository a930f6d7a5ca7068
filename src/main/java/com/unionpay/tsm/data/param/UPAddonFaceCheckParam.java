/*
 * Gathers the inputs of a face-verification request: mSN, encrypted sensitive data, wallet user
 * and merchant IDs, a session ID, the wallet phone number, the device's SIM count with up to two
 * SIM phone numbers, a root flag string and a scope filter. Setters store values unchanged and
 * getters return them, so the caller must fill every field the receiver needs. Unset Strings stay
 * null and mSimNum stays 0. toString renders all eleven fields.
 */
package com.unionpay.tsm.data.param;

/**
 * 人脸认证
 *
 */
public class UPAddonFaceCheckParam extends UPBaseParam {
    /**
     * mSN is the first field toString prints, and it is null until setSN runs.
     */
    private String mSN;
    /** 敏感数据加密 eg:mSimPhoneNo */
    private String mEncryptData;

    /** 钱包用户名 */
    private String mUserId;

    /** 商户 ID */
    private String mMerchantId;

    /** 会话 ID */
    private String mSessionId;

    /** 钱包SDK号码 */
    private String mWalletPhoneNo;

    /** 设备上的SIM卡数量 */
    private int mSimNum;

    /** 第一张SIM卡手机号码 */
    private String mSimPhoneNo;

    /** 第二张SIM卡手机号码 */
    private String mSimPhoneNo2;

    /** 设备是否 Root 的标记 */
    private String mRootFlag;

    /** 过滤参数 */
    private String mScope;

    public String getEncryptData() {
        return mEncryptData;
    }

    public String getMerchantId() {
        return mMerchantId;
    }

    public String getRootFlag() {
        return mRootFlag;
    }

    public String getSN() {
        return mSN;
    }

    public String getScope() {
        return mScope;
    }

    public String getSessionId() {
        return mSessionId;
    }

    /**
     * Returns the count as set. Nothing here checks it against how many of mSimPhoneNo and
     * mSimPhoneNo2 are filled, so a value of 1 with both numbers set is stored as is.
     */
    public int getSimNum() {
        return mSimNum;
    }

    public String getSimPhoneNo() {
        return mSimPhoneNo;
    }

    public String getSimPhoneNo2() {
        return mSimPhoneNo2;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getWalletPhoneNo() {
        return mWalletPhoneNo;
    }

    public void setEncryptData(String mEncryptData) {
        this.mEncryptData = mEncryptData;
    }

    public void setMerchantId(String mMerchantId) {
        this.mMerchantId = mMerchantId;
    }

    public void setRootFlag(String mRootFlag) {
        this.mRootFlag = mRootFlag;
    }

    public void setSN(String mSN) {
        this.mSN = mSN;
    }

    public void setScope(String mScope) {
        this.mScope = mScope;
    }

    public void setSessionId(String mSessionId) {
        this.mSessionId = mSessionId;
    }

    public void setSimNum(int mSimNum) {
        this.mSimNum = mSimNum;
    }

    public void setSimPhoneNo(String mSimPhoneNo) {
        this.mSimPhoneNo = mSimPhoneNo;
    }

    public void setSimPhoneNo2(String mSimPhoneNo2) {
        this.mSimPhoneNo2 = mSimPhoneNo2;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public void setWalletPhoneNo(String mWalletPhoneNo) {
        this.mWalletPhoneNo = mWalletPhoneNo;
    }

    @Override
    public String toString() {
        // Builds one line of the form UPAddonFaceCheckParam{mSN='…', …, mScope='…'}. String fields
        // are wrapped in single quotes while mSimNum is printed bare, and a null String appears as
        // null inside the quotes, e.g. mSN='null'. The inherited Bundle extras are not part of the
        // output.
        return "UPAddonFaceCheckParam{"
                + "mSN='"
                + mSN
                + '\''
                + ", mEncryptData='"
                + mEncryptData
                + '\''
                + ", mUserId='"
                + mUserId
                + '\''
                + ", mMerchantId='"
                + mMerchantId
                + '\''
                + ", mSessionId='"
                + mSessionId
                + '\''
                + ", mWalletPhoneNo='"
                + mWalletPhoneNo
                + '\''
                + ", mSimNum="
                + mSimNum
                + ", mSimPhoneNo='"
                + mSimPhoneNo
                + '\''
                + ", mSimPhoneNo2='"
                + mSimPhoneNo2
                + '\''
                + ", mRootFlag='"
                + mRootFlag
                + '\''
                + ", mScope='"
                + mScope
                + '\''
                + '}';
    }
}
