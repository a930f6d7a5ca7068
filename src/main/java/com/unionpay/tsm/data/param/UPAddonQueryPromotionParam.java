/*
 * Carries a QR-card indicator, a query ID and a token for a promotion query. The QR indicator is a
 * String rather than a boolean, so the caller decides its values and nothing here checks them.
 */
package com.unionpay.tsm.data.param;

public class UPAddonQueryPromotionParam extends UPBaseParam {
    /** 是否为 QR 卡 */
    private String mIsQRCard;
    /** 查询流水号 */
    private String mQueryId;
    /** Token */
    private String mToken;

    public String getIsQRCard() {
        return mIsQRCard;
    }

    public String getQueryId() {
        return mQueryId;
    }

    public String getToken() {
        return mToken;
    }

    public void setIsQRCard(String mIsQRCard) {
        this.mIsQRCard = mIsQRCard;
    }

    public void setQueryId(String mQueryId) {
        this.mQueryId = mQueryId;
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }
}
