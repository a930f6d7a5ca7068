/*
 * Holds the four String inputs of a request for an appeal URL: a session code, a back URL, the
 * wallet user ID and the merchant ID. Setters take final parameters and store them unchanged, and
 * toString lists the four fields in declaration order.
 */
package com.unionpay.tsm.data.param;

public class UPAddonGetAppealUrlParam extends UPBaseParam {

    /** Session code */
    private String sessionCode;

    /** 后台回调地址 */
    private String backUrl;

    /** 钱包 APP 用户 ID */
    private String userId;

    /** 商户 ID */
    private String merchantId;

    public String getBackUrl() {
        return backUrl;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getSessionCode() {
        return sessionCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setBackUrl(final String backUrl) {
        this.backUrl = backUrl;
    }

    public void setMerchantId(final String merchantId) {
        this.merchantId = merchantId;
    }

    public void setSessionCode(final String sessionCode) {
        this.sessionCode = sessionCode;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Uses a StringBuffer to append each field in single quotes after its name. With only
        // userId set to u1, the output reads UPAddonGetAppealUrlParam{sessionCode='null',
        // backUrl='null', userId='u1', merchantId='null'}. Bundle extras are not included.
        return new StringBuffer("UPAddonGetAppealUrlParam{")
                .append("sessionCode='")
                .append(sessionCode)
                .append('\'')
                .append(", backUrl='")
                .append(backUrl)
                .append('\'')
                .append(", userId='")
                .append(userId)
                .append('\'')
                .append(", merchantId='")
                .append(merchantId)
                .append('\'')
                .append('}')
                .toString();
    }
}
