/*
 * Models a payment card from a JSON card list, plus local state (selection, a display type and an
 * info text) filled through setters. Its payInfos list drives the default-payment lookup that
 * getDefMode and getDefTokenNo read. Only an explicit 0 marks a card inactive or disabled, so
 * missing fields count as active and enabled. The type set by setType separates add-card and tip
 * entries from real cards.
 */
package com.unionpay.mobile.pay.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UPCard {
    /**
     * Values for the local mType field: 01 and 02 mark add-card entries and 03 a tip entry, as
     * tested in isAddCard and isCardTip.
     */
    public static final String CARD_TYPE_ADD_WALLET = "02";
    public static final String CARD_TYPE_CARD_TIP = "03";
    public static final String CARD_ACTIVED = "1";
    public static final String CARD_INACTIVED = "0";
    public static final String CARD_TYPE_ADD_AUTO = "01";
    public static final String CARD_ENABLE = "1";
    public static final String CARD_DISABLE = "0";
    public static final String CARD_SUP_INSTALLMENT = "1";
    /**
     * mSelected, mType and mInfo carry no SerializedName key, and their setters are the shown way
     * to fill them.
     */
    @Expose(deserialize = false, serialize = false) public boolean mSelected = false;
    @SerializedName("pan") @Option(true) public String mPan;
    @SerializedName("bindId") @Option(true) public String mBindId;
    @SerializedName("attrName") @Option(true) public String mAttrName;
    @SerializedName("name") @Option(true) public String mName;
    @SerializedName("nameSuffix") @Option(true) public String mNameSuffix;
    @SerializedName("issuerCode") @Option(true) public String mIssuerCode;
    @SerializedName("actived") @Option(true) public String mActived;
    @SerializedName("enable") @Option(true) public String mEnable;
    @SerializedName("payInfos") @Option(true) public List<UPPayInfo> mPayInfos;
    @SerializedName("disableMsg") @Option(true) public String mDisableMsg;
    @SerializedName("supInstalment") @Option(true) public String mSupInstallment;
    @SerializedName("bankLimitMsg") @Option(true) public String mLimitMsg;
    @Expose(deserialize = false, serialize = false) public String mType;
    @Expose(deserialize = false, serialize = false) public String mInfo;

    /**
     * Treats null or empty as active and returns 1; isActived agrees, since it rejects only an
     * explicit 0.
     */
    public String getActived() {
        return TextUtils.isEmpty(mActived) ? CARD_ACTIVED : mActived;
    }

    public String getAttrName() {
        return mAttrName;
    }

    public String getBindId() {
        return mBindId;
    }

    /**
     * Returns an empty string rather than null when getDefPayInfo finds nothing, and getDefTokenNo
     * follows the same rule.
     */
    public String getDefMode() {
        UPPayInfo payInfo = getDefPayInfo();
        return payInfo != null ? payInfo.getMode() : "";
    }

    /**
     * Returns the first non-null entry flagged default. If none is flagged, it flags the first
     * entry and returns it, so later calls find that entry in the loop. With entries A and B where
     * only B is default, the result is B; with neither flagged, it is A, now flagged. A null or
     * empty list, or a null first entry when none is flagged, gives null.
     */
    public UPPayInfo getDefPayInfo() {
        if (mPayInfos != null && mPayInfos.size() > 0) {
            for (int i = 0; i < mPayInfos.size(); i++) {
                UPPayInfo tmp = mPayInfos.get(i);
                if (tmp != null && tmp.isDefault()) {
                    return tmp;
                }
            }
            UPPayInfo payInfo = mPayInfos.get(0);
            if (payInfo != null) {
                payInfo.setIsDefault(true);
                return payInfo;
            }
        }
        return null;
    }

    public String getDefTokenNo() {
        UPPayInfo payInfo = getDefPayInfo();
        return payInfo != null ? payInfo.getTokenNo() : "";
    }

    public String getDisableMsg() {
        return mDisableMsg;
    }

    public String getInfo() {
        return mInfo;
    }

    public String getIssuerCode() {
        return mIssuerCode;
    }

    public String getLimitMsg() {
        return mLimitMsg;
    }

    public String getName() {
        return mName;
    }

    public String getNameSuffix() {
        return mNameSuffix;
    }

    public String getPan() {
        return mPan;
    }

    public List<UPPayInfo> getPayInfos() {
        return mPayInfos;
    }

    public String getType() {
        return mType;
    }

    public boolean isActived() {
        return !CARD_INACTIVED.equals(mActived);
    }

    public boolean isAddCard() {
        return CARD_TYPE_ADD_AUTO.equals(mType) || CARD_TYPE_ADD_WALLET.equals(mType);
    }

    public boolean isCardTip() {
        return CARD_TYPE_CARD_TIP.equals(mType);
    }

    public boolean isEnable() {
        return !CARD_DISABLE.equals(mEnable);
    }

    /**
     * A selectable payment card is a real card, not an add-card or tip entry, whose enable flag is
     * not 0.
     */
    public boolean isEnabledPayCard() {
        return !isAddCard() && !isCardTip() && isEnable();
    }

    public boolean isSelected() {
        return mSelected;
    }

    public boolean isSupInstallment() {
        return CARD_SUP_INSTALLMENT.equals(mSupInstallment);
    }

    public void setAttrName(String attrName) {
        mAttrName = attrName;
    }

    public void setDisableMsg(String disableMsg) {
        mDisableMsg = disableMsg;
    }

    /**
     * Sets the flag back to 1, undoing an earlier disable.
     */
    public void setEnable() {
        mEnable = CARD_ENABLE;
    }

    public void setEnable(String enable) {
        mEnable = enable;
    }

    public void setInfo(String info) {
        mInfo = info;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNameSuffix(String nameSuffix) {
        mNameSuffix = nameSuffix;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public void setType(String type) {
        mType = type;
    }
}
