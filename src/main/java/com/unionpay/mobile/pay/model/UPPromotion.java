/*
 * Holds a promotion list parsed from JSON and tracks which of its options is selected. Every
 * method reads only the options of the first entry in mItems, through getOptions, and returns
 * null, -1, false or 0 when that list is missing. addNotUseOption inserts an extra entry into that
 * same list, so it shifts what later index lookups return. After that, setOptionsSelected marks at
 * most one available option as selected, and getSelectedOption and getSelectedPosition find the
 * first selected entry.
 */
package com.unionpay.mobile.pay.model;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;
import com.unionpay.mobile.pay.languages.LanguageStrings;

import java.util.List;

/**
 * 优惠数据项
 */
public class UPPromotion {

    /**
     * Mapped from the JSON key "checked"; no method in this class reads it.
     */
    @Option(true)
    @SerializedName(value = "checked")
    public String mChecked;

    /**
     * Only the first entry's options are used by the methods below; any later entries are ignored.
     */
    @Option(true)
    @SerializedName(value = "items")
    public List<UPItem> mItems;

    /**
     * 添加不使用优惠的选项
     *
     * @param supInst 是否支持银行分期
     */
    public void addNotUseOption(boolean supInst) {
        // The list comes straight from the first UPItem, so the insertion below changes that
        // item's own list.
        List<UPOption> options = getOptions();
        if (options == null || options.size() <= 0) {
            return;
        }
        // Finds the insertion point, skipping null entries. The scan stops at the first option
        // that is unavailable, or at index 0 if the first option is installment-only. If nothing
        // stops it, i ends at size and the new option is appended. Example: [available, available,
        // unavailable] gives i = 2, so the new option goes before the unavailable one.
        int i = 0;
        for (; i < options.size(); i++) {
            UPOption tempOption = options.get(i);
            if (tempOption == null) {
                continue;
            }
            if (!tempOption.isAvailable()) {
                break;
            }
            if (i == 0 && tempOption.isInstallmentOnly()) {
                break;
            }
        }
        UPOption notUseOption = new UPOption();
        notUseOption.setAvailable("0");
        // hasAvailableOptions runs before the insert, so the new entry cannot affect which label
        // is chosen.
        String hint = LanguageStrings.current.statusLabel;
        if (hasAvailableOptions()) {
            hint = LanguageStrings.current.noticeText;
        }
        notUseOption.setLabel(hint);
        notUseOption.setOptionType("1");
        notUseOption.setPromInstallment(supInst);
        // Each call inserts another entry; nothing checks whether one was added before.
        options.add(i, notUseOption);
    }

    /**
     * 获取第一个可用且支持分期的优惠选项
     *
     * @return 分期优惠对象信息
     */
    public UPOption getInstOption() {
        List<UPOption> options = getOptions();
        if (options == null || options.size() <= 0) {
            return null;
        }
        // Scans in list order and returns the first entry that is non-null, available and supports
        // installment.
        for (int i = 0; i < options.size(); i++) {
            UPOption option = options.get(i);
            if (option != null && option.isAvailable() && option.isSupInstallment()) {
                return option;
            }
        }
        return null;
    }

    /**
     * 获取指定索引位置的优惠选项
     *
     * @param position 指定的索引位置
     * @return 优惠对象信息
     */
    public UPOption getOption(int position) {
        List<UPOption> options = getOptions();
        // A negative or out-of-range position returns null instead of throwing.
        if (options != null && position >= 0 && position < options.size()) {
            return options.get(position);
        }
        return null;
    }

    /**
     * 获取全部优惠信息
     *
     * @return 全部优惠信息
     */
    public List<UPOption> getOptions() {
        // Returns null when mItems is null or empty, or when its first item is null.
        if (mItems != null && mItems.size() > 0) {
            UPItem item = mItems.get(0);
            return ((item != null) ? item.getOptions() : null);
        }
        return null;
    }

    /**
     * 获取指定优惠的索引位置
     *
     * @param option 指定的优惠
     * @return 索引位置
     */
    public int getPosition(UPOption option) {
        List<UPOption> options = getOptions();
        if (options == null || option == null || options.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < options.size(); i++) {
            // Matching uses option.equals, and the first matching index wins.
            if (option.equals(options.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取当前选中的优惠
     *
     * @return 优惠对象信息
     */
    public UPOption getSelectedOption() {
        List<UPOption> options = getOptions();
        if (options == null || options.size() <= 0) {
            return null;
        }
        // If several entries are flagged as selected, the first one in list order is returned.
        for (int i = 0; i < options.size(); i++) {
            UPOption item = options.get(i);
            if (item != null && item.isSelected()) {
                return item;
            }
        }
        return null;
    }

    /**
     * 获取当前选中的优惠索引
     *
     * @return 索引位置
     */
    public int getSelectedPosition() {
        List<UPOption> options = getOptions();
        if (options == null || options.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < options.size(); i++) {
            UPOption item = options.get(i);
            if (item != null && item.isSelected()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 优惠中是否至少存在一个有效的优惠（即“不使用优惠”以外的优惠）
     *
     * @return true 优惠中至少存在一个有效的优惠
     */
    public boolean hasAvailableOptions() {
        List<UPOption> options = getOptions();
        if (options != null && options.size() > 0) {
            for (int i = 0; i < options.size(); i++) {
                UPOption iterator = options.get(i);
                // Entries flagged as not-use are ignored, so an inserted not-use option never
                // makes this true on its own.
                if (iterator != null && iterator.isAvailable() && !iterator.isNotUse()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否存在支持分期且不是“不使用优惠”的可用优惠
     *
     * @return true 存在这样的优惠
     */
    public boolean isSupDisWithInst() {
        UPOption instOption = getInstOption();
        // getInstOption returns only the first qualifying option. If that one is the not-use
        // option, this is false even when a later real option would also qualify.
        return (instOption != null && !instOption.isNotUse());
    }

    /**
     * 初始化活动默认选中项
     *
     * @return 默认选中项索引位置
     */
    public int setOptionsDefaultSelected() {
        // Index 0 is whatever sits first after addNotUseOption; if that entry is unavailable,
        // nothing ends up selected.
        return setOptionsSelected(0);
    }

    /**
     * 设置指定的活动选中
     *
     * @param position 指定的索引位置
     * @return 传入的索引位置
     */
    public int setOptionsSelected(int position) {
        List<UPOption> options = getOptions();
        if (options != null && options.size() > 0) {
            for (int i = 0; i < options.size(); i++) {
                UPOption item = options.get(i);
                if (item == null) {
                    continue;
                }
                // Every other entry is cleared, so at most one option stays selected. An
                // unavailable or out-of-range position leaves none selected.
                if (i == position && item.isAvailable()) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
        }
        // The requested position is returned even when nothing was selected, for example 5 for a
        // three-entry list.
        return position;
    }

    public int size() {
        List<UPOption> options = getOptions();
        // 0 when there is no option list.
        return ((options != null) ? options.size() : 0);
    }

    /**
     * Wraps the option list that UPPromotion reads and modifies.
     */
    public static class UPItem {

        @Option(true)
        @SerializedName(value = "options")
        public List<UPOption> mOptions;

        public List<UPOption> getOptions() {
            return mOptions;
        }

        public void setOptions(List<UPOption> options) {
            mOptions = options;
        }

    }

}
