/*
 * Holds the installment options for a card and tracks which one is chosen. initInstallments
 * prepares the list by setting an initial selection and prepending a no-installment entry. After
 * that, setSelected, getInstallment and the selection getters work by position in the extended
 * list. The choice lives in each UPInstallment's selected flag, and setSelected leaves at most one
 * entry flagged.
 */
package com.unionpay.mobile.android.model.gson;

import android.text.TextUtils;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;
import com.unionpay.mobile.android.languages.LanguageStrings;

import java.util.List;

/*
 * 获取分期选项请求响应数据
 */

public class UPGetInstallmentResp {

    public static final String RATE_TYPE_SIMPLE = "1";
    public static final String RATE_TYPE_COMPOUND = "0";

    // 分期选项
    @SerializedName("instalment_item")
    @Option(true)
    public UPTextItem mInstallmentItem;

    @SerializedName("instalmentInfoList")
    @Option(true)
    public List<UPInstallment> mInstallments;

    // 优惠提示
    @SerializedName("promotion_tip")
    @Option(true)
    public String mPromotionTip;

    @SerializedName("instalment_introduce")
    @Option(true)
    public String mIntroductionUrl;

    // 是“单利”还是“复利”
    @SerializedName("annualized_rate_type")
    @Option(true)
    public String mRateType;

    /**
     * Returns null for a missing list or an index outside 0..size-1. After initInstallments, index
     * 0 is the no-installment entry.
     */
    public UPInstallment getInstallment(int index) {
        if (mInstallments == null || index < 0
                || index >= mInstallments.size()) {
            return null;
        }
        return mInstallments.get(index);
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
     * Joins with commas the periods of entries that have one; for example, periods 3, 6 and 12
     * give "3,6,12". The result is empty when the list is missing or empty.
     */
    public String getPeriodsString() {
        StringBuilder sb = new StringBuilder();
        if (mInstallments != null && mInstallments.size() > 0) {
            for (int i = 0; i < mInstallments.size(); i++) {
                UPInstallment installment = mInstallments.get(i);
                if (installment != null
                        && !TextUtils.isEmpty(installment.getPeriods())) {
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

    /**
     * Returns the first flagged entry, or null when no entry is flagged or the list is missing or
     * empty.
     */
    public UPInstallment getSelectedInstallment() {
        if (mInstallments == null || mInstallments.size() <= 0) {
            return null;
        }
        for (int i = 0; i < mInstallments.size(); i++) {
            UPInstallment installment = mInstallments.get(i);
            if (installment != null && installment.isSelected()) {
                return installment;
            }
        }
        return null;
    }

    public String getSelectedInstallmentValue() {
        UPInstallment installment = getSelectedInstallment();
        if (installment != null) {
            return installment.getValue();
        }
        return null;
    }

    /**
     * With selected false, the first real plan starts selected and the prepended no-installment
     * entry is disabled. With selected true, only the new entry starts out selected and enabled.
     * Each call prepends another entry, shifting every real plan up one index. A null list is left
     * untouched.
     */
    public void initInstallments(boolean selected) {
        if (mInstallments != null) {
            if (!selected && mInstallments.size() > 0) {
                UPInstallment installment = mInstallments.get(0);
                if (installment != null) {
                    installment.setSelected(true);
                }
            }

            // 添加"不分期"选项
            UPInstallment installment = new UPInstallment();
            installment.setAverageDesc(LanguageStrings.instance.noInstallmentLabel);
            installment.setNotUse(true);
            installment.setSelected(selected);
            installment.setEnable(selected);
            mInstallments.add(0, installment);
        }
    }

    public boolean isRateSimple() {
        return RATE_TYPE_SIMPLE.equals(mRateType);
    }

    /**
     * True only when the chosen entry is a real plan, not the prepended no-installment entry.
     */
    public boolean isSelectedInstallment() {
        UPInstallment installment = getSelectedInstallment();
        return installment != null && !installment.isNotUse();
    }

    /**
     * Flags only the entry at index and clears all others, so an out-of-range index leaves nothing
     * selected.
     */
    public void setSelected(int index) {
        if (mInstallments != null && mInstallments.size() > 0) {
            for (int i = 0; i < mInstallments.size(); i++) {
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
