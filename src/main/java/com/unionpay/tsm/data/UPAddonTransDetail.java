/*
 * Holds one transaction record as Gson maps it from JSON: scalar values stay as strings, the
 * message key fills an array of UPAddonMessageDetail, and extParams is kept as an unparsed Gson
 * JsonObject tree. toString prints everything, expanding the array with Arrays.toString.
 */
package com.unionpay.tsm.data;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

public class UPAddonTransDetail implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java-serialized copies readable after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = 3088330547559500782L;

    /**
     * 交易id
     */
    @SerializedName("transactionIdentifier")
    private String mTransactionIdentifier;

    /**
     * 交易类型
     */
    @SerializedName("transactionType")
    private String mTransactionType;

    @SerializedName("tokenId")
    private String mTokenId;

    /**
     * 交易时间
     */
    @SerializedName("transactionDate")
    private String mTransactionDate;

    /**
     * 交易币种
     */
    @SerializedName("currencyCode")
    private String mCurrencyCode;

    /**
     * 商户名称
     */
    @SerializedName("merchantName")
    private String mMerchantName;

    /**
     * 交易金额
     */
    @SerializedName("amount")
    private String mAmount;

    /**
     * 商户订单号
     */
    @SerializedName("orderNo")
    private String mOrderNo;

    /**
     * 消息详情
     */
    @SerializedName("message")
    private UPAddonMessageDetail[] mMessageDetails;

    /**
     * 扩展字段
     */
    @SerializedName("extParams")
    private JsonObject mExtParams;

    /**
     * Gson calls this no-arg constructor, so keys absent from the JSON leave their fields null.
     */
    public UPAddonTransDetail() {

    }

    /**
     * Returns the amount exactly as received; being a String, it is never rounded or converted,
     * and any numeric parsing falls to the caller.
     */
    public String getAmount() {
        return mAmount;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    /**
     * Returns the live JsonObject held by this record, so changes made through it show up in later
     * reads and in toString.
     */
    public JsonObject getExtParams() {
        return mExtParams;
    }

    public String getMerchantName() {
        return mMerchantName;
    }

    /**
     * Returns the stored array itself, not a copy; it is null when the JSON had no message key,
     * and writing to its slots changes this record.
     */
    public UPAddonMessageDetail[] getMessageDetails() {
        return mMessageDetails;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public String getTokenId() {
        return mTokenId;
    }

    public String getTransactionDate() {
        return mTransactionDate;
    }

    public String getTransactionIdentifier() {
        return mTransactionIdentifier;
    }

    public String getTransactionType() {
        return mTransactionType;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public void setCurrencyCode(String currencyCode) {
        mCurrencyCode = currencyCode;
    }

    public void setExtParams(JsonObject extParams) {
        mExtParams = extParams;
    }

    public void setMerchantName(String merchantName) {
        mMerchantName = merchantName;
    }

    /**
     * Stores the given array without copying, so later changes to it by the caller show through
     * here.
     */
    public void setMessageDetails(UPAddonMessageDetail[] messageDetails) {
        mMessageDetails = messageDetails;
    }

    public void setOrderNo(String orderNo) {
        mOrderNo = orderNo;
    }

    public void setTokenId(String tokenId) {
        mTokenId = tokenId;
    }

    public void setTransactionDate(String transactionDate) {
        mTransactionDate = transactionDate;
    }

    public void setTransactionIdentifier(String transactionIdentifier) {
        mTransactionIdentifier = transactionIdentifier;
    }

    public void setTransactionType(String transactionType) {
        mTransactionType = transactionType;
    }

    @Override
    public String toString() {
        // Arrays.toString prints null for a missing array and renders each element with
        // UPAddonMessageDetail's toString, which that class does not override, so elements show as
        // class name and hash.
        return "UPAddonTransDetail{" +
                "mTransactionIdentifier='" + mTransactionIdentifier + '\'' +
                ", mTransactionType='" + mTransactionType + '\'' +
                ", mTokenId='" + mTokenId + '\'' +
                ", mTransactionDate='" + mTransactionDate + '\'' +
                ", mCurrencyCode='" + mCurrencyCode + '\'' +
                ", mMerchantName='" + mMerchantName + '\'' +
                ", mAmount='" + mAmount + '\'' +
                ", mOrderNo='" + mOrderNo + '\'' +
                ", mMessageDetails=" + Arrays.toString(mMessageDetails) +
                ", mExtParams=" + mExtParams +
                '}';
    }
}
