/*
 * Holds the inputs for verifying an online payment: merchant ID and name, order number, order
 * amount, pay amount in plain and encrypted form, discount amount, currency code, supported card
 * attributes, a signing key index, signed data and a query ID. Amounts are long values and the key
 * index is an int, so unset numbers read as 0 while unset Strings read as null. Every setter
 * stores its argument unchanged.
 */
package com.unionpay.tsm.data.param;

public class UPAddonOnlinePaymentVerifyParam extends UPBaseParam {
    /** 商户号 */
    private String mMerchantId;

    /** 电商订单号 */
    private String mOrderNumber;

    /** 电商订单金额 */
    private long mOrderAmount;

    /** 支付金额 */
    private long mPayAmount;

    /** 加密后的支付金额 */
    private String mEncryptPayAmount;

    /** 电商优惠 */
    private long mDiscountAmount;

    /** 订单交易币种 */
    private String mCurrencyCode;

    /** 商户名称 */
    private String mMerchantName;

    /** 支持的支付方式 */
    private String mSupportCardAttr;

    /** 签名 key 索引号 */
    private int mSignKeyIndex;

    /** 签名数据 */
    private String mSignedData;

    /** 交易流水号 */
    private String mQueryId;

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    public long getDiscountAmount() {
        return mDiscountAmount;
    }

    public String getEncryptPayAmount() {
        return mEncryptPayAmount;
    }

    public String getMerchantId() {
        return mMerchantId;
    }

    public String getMerchantName() {
        return mMerchantName;
    }

    /**
     * Returns the stored value without relating it to the pay or discount amounts. Nothing
     * enforces that order amount minus discount equals pay amount, so 1000, 100 and 950 can all be
     * stored together.
     */
    public long getOrderAmount() {
        return mOrderAmount;
    }

    public String getOrderNumber() {
        return mOrderNumber;
    }

    /**
     * The plain amount is independent of mEncryptPayAmount. Setting one does not update the other,
     * so both must be set when both are needed.
     */
    public long getPayAmount() {
        return mPayAmount;
    }

    public String getQueryId() {
        return mQueryId;
    }

    /**
     * Reads 0 when setSignKeyIndex is never called, and that case cannot be told apart here from
     * an index explicitly set to 0.
     */
    public int getSignKeyIndex() {
        return mSignKeyIndex;
    }

    public String getSignedData() {
        return mSignedData;
    }

    public String getSupportCardAttr() {
        return mSupportCardAttr;
    }

    public void setCurrencyCode(String mCurrencyCode) {
        this.mCurrencyCode = mCurrencyCode;
    }

    public void setDiscountAmount(long mDiscountAmount) {
        this.mDiscountAmount = mDiscountAmount;
    }

    public void setEncryptPayAmount(String mEncryptPayAmount) {
        this.mEncryptPayAmount = mEncryptPayAmount;
    }

    public void setMerchantId(String mMerchantId) {
        this.mMerchantId = mMerchantId;
    }

    public void setMerchantName(String mMerchantName) {
        this.mMerchantName = mMerchantName;
    }

    public void setOrderAmount(long mOrderAmount) {
        this.mOrderAmount = mOrderAmount;
    }

    public void setOrderNumber(String mOrderNumber) {
        this.mOrderNumber = mOrderNumber;
    }

    public void setPayAmount(long mPayAmount) {
        this.mPayAmount = mPayAmount;
    }

    public void setQueryId(String mQueryId) {
        this.mQueryId = mQueryId;
    }

    public void setSignKeyIndex(int mSignKeyIndex) {
        this.mSignKeyIndex = mSignKeyIndex;
    }

    public void setSignedData(String mSignedData) {
        this.mSignedData = mSignedData;
    }

    public void setSupportCardAttr(String mSupportCardAttr) {
        this.mSupportCardAttr = mSupportCardAttr;
    }
}
