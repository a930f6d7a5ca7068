/*
 * Holds a bank limit response: a title, a tip and a list of per-bank UPBankLimitInfo entries, each
 * returned exactly as parsed.
 */
package com.unionpay.mobile.pay.model;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 银行限额响应。
 */
public class UPBankLimitRsp {
    @SerializedName("bankLimitTip") @Option(true) public String mBankLimitTip;
    @SerializedName("bankLimitTitle") @Option(true) public String mBankLimitTitle;
    @SerializedName("bankLimitInfos") @Option(true) public List<UPBankLimitInfo> mBankLimitInfoList;
    /**
     * Read from the moreBankLimitUrl key; the getter returns it unchanged, and it stays null when
     * the key is absent.
     */
    @SerializedName("moreBankLimitUrl") @Option(true) public String mBankLimitUrl;

    public List<UPBankLimitInfo> getBankLimitInfoList() {
        return mBankLimitInfoList;
    }

    public String getBankLimitTip() {
        return mBankLimitTip;
    }

    public String getBankLimitTitle() {
        return mBankLimitTitle;
    }

    public String getBankLimitUrl() {
        return mBankLimitUrl;
    }
}
