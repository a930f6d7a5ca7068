/*
 * Holds installment plans from a query, plus a promotion tip, rate type, display item and
 * introduction URL. initInstallments prepends a "no installment" entry and sets the starting
 * selection. After that, setSelected, getInstallment and getSelectedInstallment all index the list
 * with that entry at 0. isSelectedInstallment tells whether a real plan is chosen rather than that
 * entry.
 */
package com.unionpay.mobile.pay.model;

import android.text.TextUtils;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;
import com.unionpay.mobile.pay.languages.LanguageStrings;

import java.util.List;

public class UPGetInstallmentResp {

    /**
     * Rate type codes; only RATE_TYPE_SIMPLE is checked, by isRateSimple with an exact match, so
     * null or any other value reads as not simple.
     */
    public static final String RATE_TYPE_COMPOUND = "0";
    public static final String RATE_TYPE_SIMPLE = "1";

    @SerializedName("instalmentInfoList")
    @Option(true)
    public List<UPInstallment> mInstallments;

    @SerializedName("promotion_tip")
    @Option(true)
    public String mPromotionTip;

    @SerializedName("annualized_rate_type")
    @Option(true)
    public String mRateType;

    @SerializedName("instalment_item")
    @Option(true)
    public UPTextItem mInstallmentItem;

    @SerializedName("instalment_introduce")
    @Option(true)
    public String mIntroductionUrl;

    public UPInstallment getInstallment(int index) {
        if (mInstallments != null && index >= 0 && index < mInstallments.size()) {
            return mInstallments.get(index);
        }
        return null;
    }

    public UPTextItem getInstallmentItem() {
        return mInstallmentItem;
    }

    public List<UPInstallment> getInstallments() {
        return mInstallments;
    }

    public String getIntroductionUrl() {
        return mIntroductionUrl;
    }

    /**
     * Joins each non-empty period with commas, so periods 3, 6 and 12 give "3,6,12"; a null or
     * empty list yields an empty string.
     */
    public String getPeriodsString() {
        final StringBuilder sb = new StringBuilder();
        if (mInstallments != null && mInstallments.size() > 0) {
            for (int i = 0; i < mInstallments.size(); ++i) {
                UPInstallment installment = mInstallments.get(i);
                if (installment != null && !TextUtils.isEmpty(installment.getPeriods())) {
                    sb.append(installment.getPeriods());
                    if (i < mInstallments.size() - 1) {
                        sb.append(",");
                    }
                }
            }
        }
        return sb.toString();
    }

    public String getPromotionTip() {
        return mPromotionTip;
    }

    public String getRateType() {
        return mRateType;
    }

    public UPInstallment getSelectedInstallment() {
        if (mInstallments != null && mInstallments.size() > 0) {
            for (int i = 0; i < mInstallments.size(); ++i) {
                UPInstallment installment = mInstallments.get(i);
                if (installment != null && installment.isSelected()) {
                    return installment;
                }
            }
        }
        return null;
    }

    /**
     * Null when nothing is selected.
     */
    public String getSelectedInstallmentValue() {
        UPInstallment installment = getSelectedInstallment();
        return installment != null ? installment.getValue() : null;
    }

    /**
     * Each call inserts another entry at index 0, so repeated calls stack entries; with a null
     * list nothing is added.
     */
    public void initInstallments(boolean useInstallment) {
        if (mInstallments != null) {
            // Without installments, the first server plan starts selected and the inserted entry
            // is unselected and disabled; with installments, the inserted entry starts selected
            // and enabled and no server plan is touched.
            if (!useInstallment && mInstallments.size() > 0) {
                UPInstallment first = mInstallments.get(0);
                if (first != null) {
                    first.setSelected(true);
                }
            }
            UPInstallment noNeed = new UPInstallment();
            noNeed.setAverageDesc(LanguageStrings.current.noInstallmentText);
            noNeed.setNotUse(true);
            noNeed.setSelected(useInstallment);
            noNeed.setEnable(useInstallment);
            mInstallments.add(0, noNeed);
        }
    }

    public boolean isRateSimple() {
        return RATE_TYPE_SIMPLE.equals(mRateType);
    }

    public boolean isSelectedInstallment() {
        final UPInstallment selectedInstallment = getSelectedInstallment();
        return selectedInstallment != null && !selectedInstallment.isNotUse();
    }

    /**
     * Selects only the entry at index and clears all others; an out-of-range index leaves nothing
     * selected.
     */
    public void setSelected(int index) {
        if (mInstallments != null && mInstallments.size() > 0) {
            for (int i = 0; i < mInstallments.size(); ++i) {
                UPInstallment installment = mInstallments.get(i);
                if (installment != null) {
                    installment.setSelected(i == index);
                }
            }
        }
    }

    public int size() {
        return mInstallments != null ? mInstallments.size() : 0;
    }
}
