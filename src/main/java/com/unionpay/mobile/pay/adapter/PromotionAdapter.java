/*
 * Renders promotion options (UPOption) in a RecyclerView and keeps a single-selection rule over
 * them. Binding picks one of two looks from isAvailable. An available option shows its discount,
 * selection mark and installment-only icon according to its flags, while an unavailable one hides
 * all three and greys its label. Each bind attaches a PromotionClickListener, which calls
 * selectPosition and then refreshes the list.
 */
package com.unionpay.mobile.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.model.UPOption;
import com.unionpay.mobile.pay.utils.AppUtils;

import java.util.List;

/**
 * 优惠选项的列表适配器
 */
public class PromotionAdapter extends BaseListAdapter<UPOption, RecyclerView.ViewHolder> {


    /**
     * Holds the context used for colours and the four row views; any view may be null if the
     * layout lacks its id.
     */
    public static class PromotionViewHolder extends RecyclerView.ViewHolder {

        public Context context;

        public TextView labelView;
        public TextView discountView;
        public ImageView selectedIconView;
        public ImageView installmentIconView;


        public PromotionViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;

            labelView = itemView.findViewById(R.id.tv_item_promotion_label);
            discountView = itemView.findViewById(R.id.tv_item_promotion_discount);
            selectedIconView = itemView.findViewById(R.id.iv_item_promotion_selected);
            installmentIconView = itemView.findViewById(R.id.iv_item_promotion_installment);
        }
    }


    /**
     * Takes a raw List, so element types are not checked here; code that reads entries casts them
     * to UPOption, and any other type throws at that point.
     */
    public PromotionAdapter(Context context, List items) {
        super(context, items);
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.upmp_item_promotion, parent, false);
        return new PromotionViewHolder(context, itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PromotionViewHolder viewHolder = (PromotionViewHolder) holder;
        if (null == viewHolder) {
            return;
        }
        // A holder without an adapter position (-1) gets null from getItem and only its click
        // listener is set.
        int adapterPosition = viewHolder.getAdapterPosition();
        UPOption item = getItem(adapterPosition);

        if (null != item) {

            if (null != viewHolder.labelView) {
                viewHolder.labelView.setText(item.getLabel());
            }

            // The view's enabled state mirrors availability.
            viewHolder.itemView.setEnabled(item.isAvailable());

            if (item.isAvailable()) {

                if (null != viewHolder.discountView) {
                    viewHolder.discountView.setText(item.getDiscountValue());
                    // isNotUse hides the discount with GONE, while the selection mark below uses
                    // INVISIBLE and so keeps its slot in the row.
                    viewHolder.discountView.setVisibility(
                            item.isNotUse() ? View.GONE : View.VISIBLE);
                }

                if (null != viewHolder.selectedIconView) {
                    viewHolder.selectedIconView.setVisibility(
                            item.isSelected() ? View.VISIBLE : View.INVISIBLE);
                }

                if (null != viewHolder.installmentIconView) {
                    viewHolder.installmentIconView.setVisibility(
                            item.isInstallmentOnly() ? View.VISIBLE : View.GONE);
                }

                // 文本颜色
                if (null != viewHolder.labelView) {
                    viewHolder.labelView.setTextColor(AppUtils.getColor(
                            viewHolder.context, R.color.upmp_black_d9000000));
                }

            } else {// 不可用

                // Every view touched in the available branch is reset here too, so a recycled row
                // never carries over a mark or discount from an available option.
                if (null != viewHolder.discountView) {
                    viewHolder.discountView.setVisibility(View.GONE);
                }
                if (null != viewHolder.selectedIconView) {
                    viewHolder.selectedIconView.setVisibility(View.GONE);
                }
                if (null != viewHolder.installmentIconView) {
                    viewHolder.installmentIconView.setVisibility(View.GONE);
                }

                // 文本颜色
                if (null != viewHolder.labelView) {
                    viewHolder.labelView.setTextColor(AppUtils.getColor(
                            viewHolder.context, R.color.upmp_black_59000000));
                }

            }

        }

        // Attached even when the item is null, so a tap on such a row still runs the selection and
        // refresh.
        viewHolder.itemView.setOnClickListener(new PromotionClickListener(this, viewHolder));
    }


    /**
     * 选中状态选择
     * @param adapter 对应适配器
     * @param index 选中的项对应的索引
     */
    public static void selectPosition(PromotionAdapter adapter, int index) {
        // Selects index only if that option is available and clears every other option; for
        // example, with [A available, B unavailable], index 1 clears both and index 0 selects A.
        // Only the flags change, so the caller has to refresh the adapter to show it.
        if (null != adapter.items && adapter.items.size() > 0) {
            for (int i = 0; i < adapter.items.size(); i++) {
                UPOption option = (UPOption) adapter.items.get(i);
                if (null != option) {
                    option.setSelected((i == index) && option.isAvailable());
                }
            }
        }
    }


}
