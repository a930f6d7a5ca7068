/*
 * Holds a card AID, a card serial number and a business token. toString prints the AID, then the
 * token, then the serial number, each quoted.
 */
package com.unionpay.tsmservice.request;

public class SetDefaultBusinessTokenRequestParams extends RequestParams {
    public String businessToken;
    public String cardAID;
    public String cardSN;

    @Override
    public String toString() {
        return "SetDefaultBusinessTokenRequestParams{mCardAID='" + this.cardAID + '\'' + ", mBusinessToken='" + this.businessToken + '\'' + ", mCardSN='" + this.cardSN + '\'' + '}';
    }
}
