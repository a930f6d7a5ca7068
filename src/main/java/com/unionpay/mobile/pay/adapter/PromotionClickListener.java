/*
 * Handles a tap on a promotion row. The selection flags are rewritten first, so the listener
 * already sees the tapped option's new state, and the list is refreshed afterwards whether or not
 * a listener is set.
 */
package com.unionpay.mobile.pay.adapter;

import android.view.View;

/**
 * 促销选项点击处理
 */
public class PromotionClickListener implements View.OnClickListener {

    public final PromotionAdapter adapter;
    public final PromotionAdapter.PromotionViewHolder holder;


    public PromotionClickListener(PromotionAdapter adapter,
                                  PromotionAdapter.PromotionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        PromotionAdapter.selectPosition(adapter, holder.getAdapterPosition());
        if (null != adapter.listener) {
            adapter.listener.onItemClick(
                    v, holder.getAdapterPosition(), adapter.getItem(holder.getAdapterPosition()));
        }
        adapter.notifyDataSetChanged();
    }


}
