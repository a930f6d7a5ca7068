package com.unionpay.mobile.pay.adapter;

import android.view.View;

public class PromotionClickListener2 implements View.OnClickListener {
    public final PromotionAdapter2 adapter;
    public final PromotionAdapter2.PromotionViewHolder holder;

    public PromotionClickListener2(PromotionAdapter2 adapter, PromotionAdapter2.PromotionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // selectOption does not refresh the list itself, so the refresh below redraws the changed
        // selection after the listener has run.
        PromotionAdapter2.selectOption(adapter, holder.getAdapterPosition());
        if (adapter.listener != null) {
            adapter.listener.onItemClick(v, holder.getAdapterPosition(), adapter.getItem(holder.getAdapterPosition()));
        }
        adapter.notifyDataSetChanged();
    }
}
