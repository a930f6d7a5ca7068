/*
 * Binds promotion options to rows that show label, discount, an installment-only tag, a selected
 * mark, a notice for unavailable options and a nested list of stacked discounts. Selection is kept
 * on the UPOption objects; selectOption sets it, and each bind attaches a new
 * UnionPromotionClickListener built from this adapter and the holder. Unlike the installment
 * adapter, selecting here does not refresh the list.
 */
package com.unionpay.mobile.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.model.UPOption;
import com.unionpay.widget.UPListView;

import java.util.List;

/**
 * Promotion options, each of which must be a UPOption; at most one available option is selected.
 */
public class UnionPromotionAdapter extends BaseListAdapter {

    public UnionPromotionAdapter(Context context, List options) {
        super(context, options);
    }

    /**
     * Clears every other option; picking an unavailable one leaves none selected. It does not
     * notify, so callers must refresh.
     */
    public static void selectOption(UnionPromotionAdapter adapter, int position) {
        if (adapter.items != null && adapter.items.size() > 0) {
            for (int i = 0; i < adapter.items.size(); i++) {
                // The cast fails for items that are not UPOption; null entries are skipped.
                UPOption option = (UPOption) adapter.items.get(i);
                if (option != null) {
                    // Example: position 2 with option 2 unavailable leaves every option
                    // unselected.
                    if (i == position && option.isAvailable()) {
                        option.setSelected(true);
                    } else {
                        option.setSelected(false);
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PromotionViewHolder holder = (PromotionViewHolder) viewHolder;
        if (holder != null) {
            UPOption item;
            // Reads by the holder's adapter position, as the installment adapter does.
            item = (UPOption) getItem(holder.getAdapterPosition());
            if (item != null) {
                if (holder.labelView != null) {
                    holder.labelView.setText(item.getLabel());
                }
                if (holder.installmentView != null) {
                    // The tag text comes from the current language strings on each bind.
                    holder.installmentView.setText(LanguageStrings.current.installmentExclusiveText);
                    // Tags options that can only be used with installments.
                    holder.installmentView.setVisibility(item.isInstallmentOnly() ? View.VISIBLE : View.GONE);
                }
                if (holder.discountView != null) {
                    holder.discountView.setText(item.getDiscountValue());
                }
                if (holder.selectedIcon != null) {
                    // INVISIBLE keeps the icon's space, so rows line up.
                    holder.selectedIcon.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
                }
                if (holder.disableMsgView != null) {
                    holder.disableMsgView.setText(item.getNoticeMsg());
                    // The notice shows only for unavailable options that have a non-empty message.
                    holder.disableMsgView.setVisibility(!TextUtils.isEmpty(item.getNoticeMsg()) && !item.isAvailable() ? View.VISIBLE : View.GONE);
                }
                if (holder.discountList != null) {
                    // Null or empty stacked discounts hide the nested list, so a recycled row does
                    // not show another option's discounts.
                    if (item.getStackedDiscount() != null && item.getStackedDiscount().size() > 0) {
                        // A new nested adapter is built on every bind from the item's stacked
                        // discounts.
                        StackedDiscountAdapter discAdapter = new StackedDiscountAdapter(holder.context, item.getStackedDiscount());
                        holder.discountList.setAdapter(discAdapter);
                        holder.discountList.setInScrollView(true);
                        // The nested list takes neither focus nor clicks and is disabled, so the
                        // row keeps handling taps.
                        holder.discountList.setFocusable(false);
                        holder.discountList.setClickable(false);
                        holder.discountList.setEnabled(false);
                        holder.discountList.setVisibility(View.VISIBLE);
                    } else {
                        holder.discountList.setVisibility(View.GONE);
                    }
                }
                if (holder.itemView != null) {
                    holder.itemView.setEnabled(item.isAvailable());
                    // Unavailable options are dimmed to 30% and ignore clicks.
                    holder.itemView.setAlpha(item.isAvailable() ? 1.0f : 0.3f);
                }
            }
            // Attached even when the item is null, and replaced on every bind.
            UnionPromotionClickListener listener = new UnionPromotionClickListener(this, holder);
            holder.itemView.setOnClickListener(listener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.upmp_item_union_promotion, parent, false);
        // Holders keep the adapter's context, which the nested discount adapter uses for inflation
        // and care mode.
        return new PromotionViewHolder(context, view);
    }

    /**
     * Finds all six child views once; any may be null if missing from the layout, so bind checks
     * each before use.
     */
    public static class PromotionViewHolder extends RecyclerView.ViewHolder {
        public UPListView discountList;
        public TextView labelView;
        public TextView installmentView;
        public TextView discountView;
        public ImageView selectedIcon;
        public TextView disableMsgView;
        public Context context;

        public PromotionViewHolder(Context context, View itemView) {
            super(itemView);
            // Uses the adapter's context rather than the item view's own.
            this.context = context;
            labelView = itemView.findViewById(R.id.tv_item_promotion_label);
            installmentView = itemView.findViewById(R.id.tv_item_promotion_installment);
            discountView = itemView.findViewById(R.id.tv_item_promotion_discount);
            selectedIcon = itemView.findViewById(R.id.iv_item_promotion_selected);
            disableMsgView = itemView.findViewById(R.id.iv_item_promotion_disable_msg);
            discountList = itemView.findViewById(R.id.lv_stacked_discounts);
        }
    }
}
