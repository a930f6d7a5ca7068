/*
 * Gathers the fields of a real-name authentication request on top of the inherited interface id,
 * for Gson to serialize under the key given in each SerializedName annotation. Several keys differ
 * from the Java names, so the JSON key, not the field name, is what the receiving side sees. The
 * class only stores values: nothing checks formats, and string fields that are never set stay
 * null.
 */
package com.unionpay.tsmservice.mi.common.request;

import com.google.gson.annotations.SerializedName;

public class RequestRealNameAuthentication extends BaseRequest {
    /**
     * The key userName is bound to mUserId, while mUserName below is sent as userRealName, so
     * mixing up the two setters changes what each key carries.
     */
    @SerializedName("userName")
    private String mUserId;
    @SerializedName("merchantId")
    private String mMerchantId;
    @SerializedName("walletPhoneNo")
    private String mWalletPhoneNo;
    /**
     * As an int, the SIM count defaults to 0, and Gson writes it even when it was never set; the
     * String fields, by contrast, are left out while null under Gson's default settings.
     */
    @SerializedName("simNum")
    private int mSimNum;
    @SerializedName("simNo")
    private String mSimPhoneNo;
    /**
     * Sent as simNo2, separately from simNo, and nothing ties whether it is filled to the value of
     * mSimNum.
     */
    @SerializedName("simNo2")
    private String mSimPhoneNo2;
    @SerializedName("rootFlag")
    private String mRootFlag;
    @SerializedName("sessionId")
    private String mSessionId;
    @SerializedName("scene")
    private String mScene;
    @SerializedName("userRealName")
    private String mUserName;
    @SerializedName("userIDCard")
    private String mIDCard;

    public String getIDCard() {
        return mIDCard;
    }

    public String getMerchantId() {
        return mMerchantId;
    }

    public String getRootFlag() {
        return mRootFlag;
    }

    public String getScene() {
        return mScene;
    }

    public String getSessionId() {
        return mSessionId;
    }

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

    public String getUserName() {
        return mUserName;
    }

    public String getWalletPhoneNo() {
        return mWalletPhoneNo;
    }

    public void setIDCard(String IDCard) {
        mIDCard = IDCard;
    }

    public void setMerchantId(String merchantId) {
        mMerchantId = merchantId;
    }

    public void setRootFlag(String rootFlag) {
        mRootFlag = rootFlag;
    }

    public void setScene(String scene) {
        mScene = scene;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public void setSimNum(int simNum) {
        mSimNum = simNum;
    }

    public void setSimPhoneNo(String simPhoneNo) {
        mSimPhoneNo = simPhoneNo;
    }

    public void setSimPhoneNo2(String simPhoneNo2) {
        mSimPhoneNo2 = simPhoneNo2;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setWalletPhoneNo(String walletPhoneNo) {
        mWalletPhoneNo = walletPhoneNo;
    }

    @Override
    public String toString() {
        // Labels each value by its Java field name, so mUserId here corresponds to the userName
        // key in the JSON and mUserName to userRealName; mSimNum prints without quotes because it
        // is an int.
        return "RequestRealNameAuthentication{" +
                "mUserId='" + mUserId + '\'' +
                ", mMerchantId='" + mMerchantId + '\'' +
                ", mWalletPhoneNo='" + mWalletPhoneNo + '\'' +
                ", mSimNum=" + mSimNum +
                ", mSimPhoneNo='" + mSimPhoneNo + '\'' +
                ", mSimPhoneNo2='" + mSimPhoneNo2 + '\'' +
                ", mRootFlag='" + mRootFlag + '\'' +
                ", mSessionId='" + mSessionId + '\'' +
                ", mScene='" + mScene + '\'' +
                ", mUserName='" + mUserName + '\'' +
                ", mIDCard='" + mIDCard + '\'' +
                '}';
    }
}
