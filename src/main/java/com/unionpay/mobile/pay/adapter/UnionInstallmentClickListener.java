/*
 * Click handler created on each bind; it keeps the adapter and holder so the position is read at
 * click time, not fixed when bound.
 */
package com.unionpay.mobile.pay.adapter;

import android.view.View;

public class UnionInstallmentClickListener implements View.OnClickListener {
    public final UnionInstallmentAdapter adapter;
    public final UnionInstallmentAdapter.InstallmentViewHolder holder;

    public UnionInstallmentClickListener(UnionInstallmentAdapter adapter, UnionInstallmentAdapter.InstallmentViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Selecting first means the listener gets the item with its selected flag already updated
        // and the list already refreshed.
        UnionInstallmentAdapter.selectInstallment(adapter, holder.getAdapterPosition());
        // The item is reported only when the adapter has a listener, and it is read from the list
        // after selection.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(v, holder.getAdapterPosition(), adapter.getItem(holder.getAdapterPosition()));
        }
    }
}
