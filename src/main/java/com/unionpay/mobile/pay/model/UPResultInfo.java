/*
 * Carries the details of a payment's result: transaction time, amounts, merchant name, installment
 * lines and discount entries, each read from the JSON key named in its annotation. Amounts and
 * time stay as strings exactly as received, since nothing here parses or formats them. Any getter
 * may return null when its key was absent.
 */
package com.unionpay.mobile.pay.model;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 支付结果信息
 */
public class UPResultInfo {

    /**
     * 分期信息
     */
    @Option(true)
    @SerializedName(value = "instalmentInfo")
    public List<String> mInstalmentInfos;
    /**
     * 优惠信息
     */
    @Option(true)
    @SerializedName(value = "disInfoList")
    public List<UPDisInfo> mDisInfos;
    /**
     * 交易时间
     */
    @Option(true)
    @SerializedName(value = "transTime")
    public String mTransTime;
    /**
     * 交易金额
     */
    @Option(true)
    @SerializedName(value = "transAt")
    public String mTransAt;
    /**
     * 订单金额
     */
    @Option(true)
    @SerializedName(value = "orderAt")
    public String mOrderAt;
    /**
     * 商户名
     */
    @Option(true)
    @SerializedName(value = "mchntName")
    public String mMchntName;

    /**
     * Returns the list itself, so changes made by callers also show up in this object.
     */
    public List<UPDisInfo> getDisInfos() {
        return mDisInfos;
    }

    public List<String> getInstalmentInfos() {
        return mInstalmentInfos;
    }

    public String getMchntName() {
        return mMchntName;
    }

    public String getOrderAt() {
        return mOrderAt;
    }

    public String getTransAt() {
        return mTransAt;
    }

    public String getTransTime() {
        return mTransTime;
    }

}
