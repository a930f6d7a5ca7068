/*
 * Holds identity, phone and context strings plus a SIM count for a real-name authentication
 * request. Its only method is toString, which lists every field in one fixed order.
 */
package com.unionpay.tsmservice.request;

public class RealNameAuthenticationRequestParams extends RequestParams
{
    public String idCard;
    public String merchantId;
    public String rootFlag;
    public String scene;
    public int simNum;
    public String simPhoneNo;
    public String simPhoneNo2;
    public String userName;
    public String sessionId;
    public String userId;
    public String walletPhoneNo;
    
    @Override
    public String toString() {
        // Appends each field as name='value', using the m-prefixed labels, so a null string prints
        // as 'null'. The order differs from the field declarations: user id and merchant come
        // first, scene last.
        final StringBuilder sb = new StringBuilder();
        sb.append("RealNameAuthenticationRequestParams{mUserId='");
        sb.append(this.userId);
        sb.append('\'');
        sb.append(", mMerchantId='");
        sb.append(this.merchantId);
        sb.append('\'');
        sb.append(", mSessionId='");
        sb.append(this.sessionId);
        sb.append('\'');
        sb.append(", mUserName='");
        sb.append(this.userName);
        sb.append('\'');
        sb.append(", mIDCard='");
        sb.append(this.idCard);
        sb.append('\'');
        sb.append(", mWalletPhoneNo='");
        sb.append(this.walletPhoneNo);
        sb.append('\'');
        // simNum is an int, so it is appended without quotes. For example, 2 gives ", mSimNum=2".
        sb.append(", mSimNum=");
        sb.append(this.simNum);
        sb.append(", mSimPhoneNo='");
        sb.append(this.simPhoneNo);
        sb.append('\'');
        sb.append(", mSimPhoneNo2='");
        sb.append(this.simPhoneNo2);
        sb.append('\'');
        sb.append(", mRootFlag='");
        sb.append(this.rootFlag);
        sb.append('\'');
        sb.append(", mScene='");
        sb.append(this.scene);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
