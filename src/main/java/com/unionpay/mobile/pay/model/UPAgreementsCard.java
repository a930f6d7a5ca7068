/*
 * Extends the card model with agreement links read from the urls key, the same key UPAgreements
 * uses for its list.
 */
package com.unionpay.mobile.pay.model;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UPAgreementsCard extends UPCard {

    @SerializedName("urls") @Option(true) public List<UPAgreements.Agreement> mAgreements;

    public List<UPAgreements.Agreement> getAgreements() {
        return mAgreements;
    }

    public void setAgreements(List<UPAgreements.Agreement> v) {
        mAgreements = v;
    }

}
