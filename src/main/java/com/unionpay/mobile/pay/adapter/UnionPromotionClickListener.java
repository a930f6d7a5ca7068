/*
 * Routes a row click through the adapter in a fixed order. The adapter first marks the holder's
 * current position as the selected option. Then the adapter's item listener, if set, gets the
 * clicked view, that position and its item. Last, the whole list is refreshed.
 */
package com.unionpay.mobile.pay.adapter;

import android.view.View;

public class UnionPromotionClickListener implements View.OnClickListener {
    public final UnionPromotionAdapter adapter;
    public final UnionPromotionAdapter.PromotionViewHolder holder;

    public UnionPromotionClickListener(UnionPromotionAdapter adapter, UnionPromotionAdapter.PromotionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // selectOption does not refresh the list itself, so the refresh below redraws the changed
        // selection after the listener has run.
        UnionPromotionAdapter.selectOption(adapter, holder.getAdapterPosition());
        if (adapter.listener != null) {
            // The holder reports its position when the click happens, not when the row was bound,
            // so a row that has moved since binding reports where it is now.
            adapter.listener.onItemClick(v, holder.getAdapterPosition(), adapter.getItem(holder.getAdapterPosition()));
        }
        adapter.notifyDataSetChanged();
    }
}
