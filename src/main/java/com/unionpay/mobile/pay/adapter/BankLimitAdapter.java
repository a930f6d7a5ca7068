/*
 * Fills a list widget with display-only rows, one per UPBankLimitInfo, showing the bank name,
 * debit limit and credit limit. The constructor copies the given entries into the adapter's own
 * list, so adding to or removing from the caller's list later does not change the rows. getView
 * inflates a row once, keeps its text views in a BankLimitViewHolder stored as the view's tag, and
 * reuses that holder when the view is recycled.
 */
package com.unionpay.mobile.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.model.UPBankLimitInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡限额适配器
 */
public class BankLimitAdapter extends BaseAdapter {

    public final Context context;
    public List<UPBankLimitInfo> limits = new ArrayList<>();

    /**
     * A null items argument leaves the list empty, so getCount returns 0.
     */
    public BankLimitAdapter(Context context, List<UPBankLimitInfo> items) {
        this.context = context;
        this.limits.clear();
        if (items != null) {
            this.limits.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return limits == null ? 0 : limits.size();
    }

    @Override
    public Object getItem(int position) {
        // Negative or too-large positions give null instead of throwing.
        return limits == null || position >= limits.size() || position < 0 ? null : limits.get(
                position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself disabled, so no row reacts to taps or selection.
        return false;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        BankLimitViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.upmp_item_bank_limit,
                    parent, false);
            holder = new BankLimitViewHolder();
            holder.bankNameText = view.findViewById(R.id.tv_limit_bank_name);
            holder.debitLimitText = view.findViewById(R.id.tv_limit_debit_limit);
            holder.creditLimitText = view.findViewById(R.id.tv_limit_credit_limit);
            view.setTag(holder);
        } else {
            // A recycled view whose tag is not a BankLimitViewHolder gets a null holder and is
            // returned without rebinding.
            holder = view.getTag() instanceof BankLimitViewHolder ? (
                    BankLimitViewHolder) view.getTag() : null;
        }
        // The same bounds check as getItem, so an out-of-range position leaves the row unbound.
        UPBankLimitInfo item =
                limits == null || position >= limits.size() || position < 0 ? null : limits.get(
                        position);
        if (holder != null && item != null) {
            if (holder.bankNameText != null) {
                holder.bankNameText.setText(item.getBankName());
            }
            if (holder.debitLimitText != null) {
                holder.debitLimitText.setText(item.getDebitLimit());
            }
            if (holder.creditLimitText != null) {
                holder.creditLimitText.setText(item.getCreditLimit());
            }
        }
        return view;
    }

    public static class BankLimitViewHolder {
        public TextView bankNameText;
        public TextView debitLimitText;
        public TextView creditLimitText;
    }
}
