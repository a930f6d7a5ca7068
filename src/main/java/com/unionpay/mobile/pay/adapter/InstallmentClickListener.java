/*
 * Handles a tap on an installment card. It first passes the view, the holder's adapter position
 * and the item there to the adapter's listener2. It then marks only that position selected,
 * provided the item is enabled, and redraws the whole list.
 */
package com.unionpay.mobile.pay.adapter;

import android.view.View;

import com.unionpay.mobile.pay.model.UPInstallment;

import java.util.List;

/**
 * 分期项点击处理
 */
public class InstallmentClickListener implements View.OnClickListener{

    public final InstallmentAdapter adapter;
    public final InstallmentAdapter.InstallmentViewHolder holder;


    public InstallmentClickListener(InstallmentAdapter adapter,
                                    InstallmentAdapter.InstallmentViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        InstallmentAdapter adapter = this.adapter;
        if (adapter.listener2 != null) {
            int pos = holder.getAdapterPosition();
            UPInstallment data = adapter.getItem(holder.getAdapterPosition());
            adapter.listener2.onInstallmentSelect(v, pos, data);
        }

        // 更新选中状态
        int index = holder.getAdapterPosition();
        List<UPInstallment> items = adapter.items;
        if (null != items && items.size() > 0) {
            for (int i = 0; i < adapter.items.size(); i++) {
                UPInstallment option = adapter.items.get(i);
                if (null != option) {
                    option.setSelected((i == index) && option.isEnable());
                }
            }
            adapter.notifyDataSetChanged();
        }
    }



}
