/*
 * Holds the server's verification-rules reply: the list of UPRule inputs, button labels,
 * identifiers, risk message, agreements and promotion. verifySms and verifyCell test for a rule
 * type through getRuleByType. A promotion passed to setPromotion is prepared at once by
 * initPromotion, which adds the not-use option and then selects index 0. mNeedShowMsg and
 * mMoreAgreementsCards are local state set through setters.
 */
package com.unionpay.mobile.pay.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UPRulesResp {

    private static final String SMS = "sms";
    private static final String CELL = "cell";
    /**
     * The style value that makes the risk message a dialogue; any other style, including none,
     * leads to verifyReject.
     */
    private static final String RISK_MSG_STYLE_DIALOGUE = "7";

    /**
     * 规则按钮文案
     */
    @Option(true)
    @SerializedName(value = "rules_button")
    public UPButtonParams mRulesButton;
    /**
     * 开卡支付按钮文案
     */
    @Option(true)
    @SerializedName(value = "contract_pay_button")
    public UPButtonParams mContractButton;
    @Option(true)
    @SerializedName(value = "rules")
    public List<UPRule> mRules;
    @Option(true)
    @SerializedName(value = "auth_id")
    public String mAuthId;
    @Option(true)
    @SerializedName(value = "encrypt_key")
    public String mEncryptKey;
    /**
     * 超时提示信息
     */
    @Option(true)
    @SerializedName(value = "timeout_msg")
    public String mTimeoutMsg;
    /**
     * 风控提示信息
     */
    @Option(true)
    @SerializedName(value = "risk_msg")
    public String mRiskMsg;
    /**
     * 提示信息样式
     */
    @Option(true)
    @SerializedName(value = "risk_msg_style")
    public String mRiskMsgStyle;
    @Option(true)
    @SerializedName(value = "f55")
    public UPF55 mF55;
    /**
     * 协议
     */
    @Option(true)
    @SerializedName(value = "agreements")
    public UPAgreements mAgreements;
    /**
     * 优惠
     */
    @Option(true)
    @SerializedName(value = "promotion")
    public UPPromotion mPromotion;
    @Expose(serialize = false, deserialize = false)
    public boolean mNeedShowMsg = true;

    @Option(true)
    @SerializedName(value = "pan")
    public String mPan;

    @Expose(serialize = false, deserialize = false)
    public UPMoreAgreementsCards mMoreAgreementsCards;

    private boolean contains(String type) {
        return getRuleByType(type) != null;
    }

    public UPAgreements getAgreements() {
        return mAgreements;
    }

    public String getAuthId() {
        return mAuthId;
    }

    public String getButtonLabel() {
        // Null when the reply has no rules button.
        return (mRulesButton != null ? mRulesButton.getLabel() : null);
    }

    public String getContractButtonLabel() {
        return (mContractButton != null ? mContractButton.getLabel() : null);
    }

    public String getEncryptKey() {
        return mEncryptKey;
    }

    public UPF55 getF55() {
        return mF55;
    }

    public UPMoreAgreementsCards getMoreAgreementsCards() {
        return mMoreAgreementsCards;
    }

    public String getPan() {
        return mPan;
    }

    public UPPromotion getPromotion() {
        return mPromotion;
    }

    public String getRiskMsg() {
        return mRiskMsg;
    }

    public String getRiskMsgStyle() {
        return mRiskMsgStyle;
    }

    public UPRule getRuleByType(String type) {
        // A null type or an empty rule list yields null. Otherwise the first rule whose type
        // matches exactly wins, so later rules of the same type are never returned.
        if (mRules == null || mRules.size() <= 0 || type == null) {
            return null;
        }
        for (UPRule item : mRules) {
            if (null != item && type.equals(item.getType())) {
                return item;
            }
        }
        return null;
    }

    public List<UPRule> getRules() {
        return mRules;
    }

    public UPOption getSelectedOption() {
        return (mPromotion != null ? mPromotion.getSelectedOption() : null);
    }

    public String getTimeoutMsg() {
        return mTimeoutMsg;
    }

    public boolean hasAvailableOptions() {
        if (mPromotion == null) {
            return false;
        }
        // Uses the same test as UPPromotion.hasAvailableOptions: an available option that is not
        // the not-use entry.
        List<UPOption> options = mPromotion.getOptions();
        if (options == null) {
            return false;
        }
        for (UPOption item : options) {
            if (item != null && item.isAvailable() && !item.isNotUse()) {
                return true;
            }
        }
        return false;
    }

    public void initPromotion(boolean supInst) {
        if (mPromotion != null) {
            // The insert must come before the select, so that index 0 refers to the list that
            // already contains the not-use option. Calling this again adds a second not-use
            // option.
            mPromotion.addNotUseOption(supInst);
            mPromotion.setOptionsDefaultSelected();
        }
    }

    public boolean isNeedShowMsg() {
        return mNeedShowMsg;
    }

    public void setAgreements(UPAgreements agreements) {
        mAgreements = agreements;
    }

    public void setAuthId(String authId) {
        mAuthId = authId;
    }

    public void setEncryptKey(String encryptKey) {
        mEncryptKey = encryptKey;
    }

    public void setMoreAgreementsCards(UPMoreAgreementsCards moreAgreementsCards) {
        mMoreAgreementsCards = moreAgreementsCards;
    }

    public void setNeedShowMsg(boolean needShowMsg) {
        mNeedShowMsg = needShowMsg;
    }

    /**
     * @param promotion 优惠信息
     * @param currCard  目前所用的卡，主要获取支持银行分期信息字段
     */
    public void setPromotion(UPPromotion promotion, UPCard currCard) {
        mPromotion = promotion;
        // Without a card, installment support is taken as false.
        initPromotion(currCard != null ? currCard.isSupInstallment() : false);
    }

    public boolean verifyCell() {
        return contains(CELL);
    }

    public boolean verifyDialogue() {
        // Needs the flag on and a non-empty message. In that case, style "7" makes this true and
        // any other style makes verifyReject true, so exactly one of the two holds; otherwise both
        // are false.
        return isNeedShowMsg() && !TextUtils.isEmpty(mRiskMsg) && RISK_MSG_STYLE_DIALOGUE.equals(mRiskMsgStyle);
    }

    public boolean verifyReject() {
        return isNeedShowMsg() && !TextUtils.isEmpty(mRiskMsg) && !RISK_MSG_STYLE_DIALOGUE.equals(mRiskMsgStyle);
    }

    public boolean verifySms() {
        return contains(SMS);
    }

}
