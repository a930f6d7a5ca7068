package com.unionpay.mobile.pay.adapter;

import android.view.View;

public class InstallmentClickListener2 implements View.OnClickListener {
    public final InstallmentAdapter2 adapter;
    public final InstallmentAdapter2.InstallmentViewHolder holder;

    public InstallmentClickListener2(InstallmentAdapter2 adapter, InstallmentAdapter2.InstallmentViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Selecting first means the listener gets the item with its selected flag already updated
        // and the list already refreshed.
        InstallmentAdapter2.selectInstallment(adapter, holder.getAdapterPosition());
        if (adapter.listener != null) {
            adapter.listener.onItemClick(v, holder.getAdapterPosition(), adapter.getItem(holder.getAdapterPosition()));
        }
    }
}
