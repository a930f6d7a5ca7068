/*
 * Models an agreement block from a JSON response: a label, flags for the checkbox and a "more"
 * link, and a list of nested Agreement links, each tagged as a UnionPay or bank protocol. The flag
 * methods compare the raw strings against the constants. equals and hashCode cover all four
 * fields, so instances can be compared or placed in hash collections.
 */
package com.unionpay.mobile.pay.model;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

/**
 * 协议。
 */
public class UPAgreements {
    public static final String CHECK_BOX_SHOWN = "1";
    public static final String CHECK_BOX_HIDDEN = "0";
    public static final String AGREEMENTS_FLAG_MORE = "1";
    @SerializedName("has_ck_box") @Option(true) public String mHasCkBox;
    @SerializedName("more") @Option(true) public String mAgreementsMore;
    @SerializedName("label") @Option(true) public String mLabel;
    @SerializedName("urls") @Option(true) public List<Agreement> mAgreement;

    /**
     * Returns false instead of throwing when the list is null. Agreement does not override equals,
     * so the match is by identity: an equal-looking Agreement parsed separately is not found.
     */
    public boolean containsAgreement(Agreement agreement) {
        return this.mAgreement != null && this.mAgreement.contains(agreement);
    }
    /**
     * The list is compared with List.equals, which compares Agreement elements by identity. Two
     * blocks parsed from the same JSON therefore differ unless their lists are both null, both
     * empty or hold the same instances.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof UPAgreements) {
            return Objects.equals(mLabel, ((UPAgreements) o).mLabel)
                    && Objects.equals(mAgreement, ((UPAgreements) o).mAgreement)
                    && Objects.equals(mHasCkBox, ((UPAgreements) o).mHasCkBox)
                    && Objects.equals(mAgreementsMore, ((UPAgreements) o).mAgreementsMore);
        } else {
            return false;
        }
    }

    public List<Agreement> getAgreements() {
        return mAgreement;
    }

    public String getHasCkBox() {
        return mHasCkBox;
    }

    public String getLabel() {
        return mLabel;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mLabel, mAgreement, mHasCkBox, mAgreementsMore);
    }

    /**
     * Only the exact value 1 enables the "more" link; null reads as false.
     */
    public boolean isAgreementsMore() {
        return AGREEMENTS_FLAG_MORE.equals(mAgreementsMore);
    }

    /**
     * True only for exactly 0, so a missing has_ck_box field leaves the checkbox shown.
     */
    public boolean isCkBoxHidden() {
        return CHECK_BOX_HIDDEN.equals(mHasCkBox);
    }

    public void setAgreements(List<Agreement> agreements) {
        this.mAgreement = agreements;
    }

    public void setAgreementsMore(String agreementsMore) {
        this.mAgreementsMore = agreementsMore;
    }

    public void setHasCkBox(String hasCkBox) {
        this.mHasCkBox = hasCkBox;
    }

    public void setLabel(String label) {
        this.mLabel = label;
    }

    public static class Agreement {
        public static final String HREF_TYPE_UNION = "1";
        public static final String HREF_TYPE_BANK = "2";
        @SerializedName("hrefTitle") @Option(true) public String mHrefTitle;
        @SerializedName("hrefUrl") @Option(true) public String mHrefUrl;
        @SerializedName("urlType") @Option(true) public String mHrefType;

        public String getHrefTitle() {
            return mHrefTitle;
        }

        public String getHrefUrl() {
            return mHrefUrl;
        }

        public boolean isBankProtocol() {
            return HREF_TYPE_BANK.equals(this.mHrefType);
        }

        public boolean isUnionPayProtocol() {
            return HREF_TYPE_UNION.equals(this.mHrefType);
        }

        public void setHrefTitle(String title) {
            this.mHrefTitle = title;
        }

        public void setHrefUrl(String url) {
            this.mHrefUrl = url;
        }
    }
}
