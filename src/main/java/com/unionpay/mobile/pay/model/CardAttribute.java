/*
 * Wraps one card token's raw string attributes and turns them into the codes the payment flow
 * needs: token type, mode prefix, activation flag and the identifier used for verification. Most
 * of these choices branch on whether mIsQRPay equals true, ignoring case; getTokenType, getMode,
 * getVerifyAid and isNfcPay all depend on it.
 */
package com.unionpay.mobile.pay.model;

import android.text.TextUtils;

import com.unionpay.mobile.pay.utils.AppUtils;

public class CardAttribute {
    public static final String TOKEN_MODE_DYNAMIC = "1";
    public static final String CARD_TYPE_QR = "103";
    public static final String CARD_TYPE_NFC = "003";
    public static final String TOKEN_TYPE_NFC = "1";
    public static final String TOKEN_TYPE_QR = "2";
    public static final String STATUS_ACTIVATED = "1";
    public static final String STATUS_UNACTIVATED = "0";
    public static final String QR_CARD_FLAG = "true";
    public String mAliasType;
    public String mAid;
    public String mMpan;
    public String mQuota;
    public String mMpanId;
    public String mIsQRPay;
    public String mMpanStatus;
    public String mTechAid;
    public String mIsDynamicMode;

    public CardAttribute(String aliasType, String aid, String mpan, String quota, String mpanId, String isQRPay, String mpanStatus, String techAid, String mode) {
        this.mAliasType = aliasType;
        this.mAid = aid;
        this.mMpan = mpan;
        this.mQuota = quota;
        this.mMpanId = mpanId;
        this.mIsQRPay = isQRPay;
        this.mMpanStatus = mpanStatus;
        this.mTechAid = techAid;
        this.mIsDynamicMode = mode;
    }
    /**
     * A case-insensitive match on true yields 2. Null, empty or any other text yields 1, since
     * equalsIgnoreCase on null is false.
     */
    public static String getTokenType(String isQRPay) {
        if ((QR_CARD_FLAG).equalsIgnoreCase(isQRPay)) {
            return TOKEN_TYPE_QR;
        } else {
            return TOKEN_TYPE_NFC;
        }
    }
    public static boolean isQrPay(String isQRPay) {
        return (QR_CARD_FLAG).equalsIgnoreCase(isQRPay);
    }

    /**
     * Turns the two-digit status into a one-digit flag: a stored status of 01 returns 1, and
     * anything else, including null, returns 0.
     */
    public String getActivated() {
        return isActivated() ? STATUS_ACTIVATED : STATUS_UNACTIVATED;
    }

    public String getAid() {
        return mAid;
    }

    public String getAliasType() {
        return mAliasType;
    }

    public String getCarrierType() {
        return AppUtils.mapBankCode(mAliasType);
    }

    /**
     * Joins a three-character prefix to the alias type, 103 for QR and 003 otherwise, so an alias
     * of 05 on a QR card gives 10305. Returns null when the alias type is null or empty.
     */
    public String getMode() {
        if (!TextUtils.isEmpty(mAliasType)) {
            return (isQrPay() ? CARD_TYPE_QR : CARD_TYPE_NFC) + mAliasType;
        }
        return null;
    }

    public String getMpan() {
        return mMpan;
    }

    public String getMpanId() {
        return mMpanId;
    }

    public String getQuota() {
        return mQuota;
    }

    public String getTechAid() {
        return mTechAid;
    }

    public String getTokenType() {
        return getTokenType(mIsQRPay);
    }

    /**
     * QR tokens are verified by their mpan id, and all others by their aid.
     */
    public String getVerifyAid() {
        return isQrPay() ? getMpanId() : getAid();
    }

    public boolean isActivated() {
        return "01".equals(mMpanStatus);
    }

    public boolean isDynamicMode() {
        return TOKEN_MODE_DYNAMIC.equals(mIsDynamicMode);
    }

    public boolean isNfcPay() {
        return !isQrPay();
    }

    public boolean isQrPay() {
        return isQrPay(mIsQRPay);
    }
}
