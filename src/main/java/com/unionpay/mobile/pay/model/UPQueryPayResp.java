/*
 * Holds the parsed reply of a payment-status query and turns its coded string fields into yes/no
 * checks. mStatus drives the flow: "00" means success, "01" means the query must be repeated, and
 * "03" means failure. mSkipType chooses which result page follows. Every check calls equals on a
 * constant, so a missing (null) field yields false instead of throwing. The remaining fields are
 * display data, mostly UPTextItem label/value pairs, returned as-is by getters.
 */
package com.unionpay.mobile.pay.model;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;
import com.unionpay.mobile.pay.utils.JsonUtils;

public class UPQueryPayResp {
    /**
     * 默认结果页
     */
    public static final String DEFAULT_RESULT = "0";
    /**
     * 直接跳过支付结果页
     */
    public static final String SKIP_RESULT = "1";
    /**
     * 纯开卡结果页
     */
    public static final String PURE_CONTRACT_RESULT = "2";
    /**
     * 支付成功
     */
    public static final String STATUS_OK = "00";
    /**
     * 需继续查询
     */
    public static final String STATUS_QUERY = "01";
    /**
     * 支付失败
     */
    public static final String STATUS_FAIL = "03";
    /**
     * 当前卡停用
     */
    public static final String CARD_DISABLE = "1";

    /**
     * Only this exact value turns isAdsOpen on; any other value, including null, leaves ads off.
     */
    public static final String ADS_FLAG_OPEN = "1";

    /**
     * Checked by isSuccess, isContinue and isFail; a value outside the three STATUS_ constants
     * makes all three false.
     */
    @Option(true)
    @SerializedName(value = "status")
    public String mStatus;
    /**
     * Checked by isDefResult, isSkip and isContract; an unknown value makes all three false.
     */
    @Option(true)
    @SerializedName(value = "skip_type")
    public String mSkipType;
    @Option(true)
    @SerializedName(value = "succ_info")
    public String mSuccessInfo;
    @Option(true)
    @SerializedName(value = "fail_msg")
    public String mFailMsg;
    @Option(true)
    @SerializedName(value = "custom_status")
    public String mCustomStatus;
    @Option(true)
    @SerializedName(value = "custom_msg")
    public String mCustomMsg;
    @Option(true)
    @SerializedName(value = "reserved")
    public String mReserved;
    /**
     * Declared as Object so any JSON shape can be held; getMiReservedString turns it back into
     * text.
     */
    @Option(true)
    @SerializedName(value = "mi_reserved")
    public Object mMiReserved;
    @Option(true)
    @SerializedName(value = "result_button")
    public UPTextItem mResultButton;
    /**
     * 当前卡是否停用
     */
    @Option(true)
    @SerializedName(value = "current_card_disable")
    public String mCardDisable;
    /**
     * Message paired with the isCardDisable check.
     */
    @Option(true)
    @SerializedName(value = "current_card_disable_msg")
    public String mDisableMsg;
    /**
     * 广告展示开关
     */
    @Option(true)
    @SerializedName(value = "ads_flag")
    public String mAdsFlag;
    @Option(true)
    @SerializedName(value = "order_tm")
    public UPTextItem mOrderTime;
    @Option(true)
    @SerializedName(value = "contract_tm")
    public UPTextItem mContractTime;
    @Option(true)
    @SerializedName(value = "orderAmt")
    public UPTextItem mOrderAmt;
    /**
     * 实付金额
     */
    @Option(true)
    @SerializedName(value = "orderUsrPayAmt")
    public String mPayAmt;
    @Option(true)
    @SerializedName(value = "discountAmt")
    public UPTextItem mDiscountAmt;
    @Option(true)
    @SerializedName(value = "order_mer_nm")
    public UPTextItem mMerNm;
    /**
     * 开卡成功提示信息
     */
    @Option(true)
    @SerializedName(value = "contract_succ_info")
    public String mContractSuccessInfo;
    @Option(true)
    @SerializedName(value = "instalment_info")
    public UPTextItem mInstInfo;
    @Option(true)
    @SerializedName(value = "resultInfo")
    public UPResultInfo mResultInfo;

    public String getContractSuccessInfo() {
        return mContractSuccessInfo;
    }

    public UPTextItem getContractTime() {
        return mContractTime;
    }

    public String getCustomMsg() {
        return mCustomMsg;
    }

    public String getCustomStatus() {
        return mCustomStatus;
    }

    public String getDisableMsg() {
        return mDisableMsg;
    }

    public UPTextItem getDiscountAmt() {
        return mDiscountAmt;
    }

    public String getFailMsg() {
        return mFailMsg;
    }

    public UPTextItem getInstInfo() {
        return mInstInfo;
    }

    public UPTextItem getMerNm() {
        return mMerNm;
    }

    public String getMiReservedString() {
        // Converts the stored object through JsonUtils instead of returning it directly.
        return JsonUtils.toJson(mMiReserved);
    }

    public UPTextItem getOrderAmt() {
        return mOrderAmt;
    }

    public UPTextItem getOrderTime() {
        return mOrderTime;
    }

    public String getPayAmt() {
        return mPayAmt;
    }

    public String getReserved() {
        return mReserved;
    }

    public UPTextItem getResultButton() {
        return mResultButton;
    }

    public UPResultInfo getResultInfo() {
        return mResultInfo;
    }

    public String getSuccessInfo() {
        return mSuccessInfo;
    }

    public boolean isAdsOpen() {
        return ADS_FLAG_OPEN.equals(mAdsFlag);
    }

    /**
     * 当前卡是否停用
     *
     * @return true 当前卡已停用
     */
    public boolean isCardDisable() {
        // CARD_DISABLE has the same value as SKIP_RESULT but is compared against a different
        // field.
        return CARD_DISABLE.equals(mCardDisable);
    }

    public boolean isContinue() {
        return STATUS_QUERY.equals(mStatus);
    }

    public boolean isContract() {
        return PURE_CONTRACT_RESULT.equals(mSkipType);
    }

    public boolean isDefResult() {
        return DEFAULT_RESULT.equals(mSkipType);
    }

    public boolean isFail() {
        return STATUS_FAIL.equals(mStatus);
    }

    public boolean isSkip() {
        return SKIP_RESULT.equals(mSkipType);
    }

    public boolean isSuccess() {
        return STATUS_OK.equals(mStatus);
    }

    public boolean isVerifyPin() {
        // A mCustomStatus of "3" is the only value that makes this true; no named constant is
        // declared for it.
        return "3".equals(mCustomStatus);
    }

    /**
     * Overwrites the message that getFailMsg returns later.
     */
    public void setmFailMsg(String mFailMsg) {
        this.mFailMsg = mFailMsg;
    }

}
