/*
 * Forwards a card row click to the adapter's listener with the holder's current position and item.
 * It then rebinds every row through notifyDataSetChanged, whether or not a listener is set.
 */
package com.unionpay.mobile.pay.adapter;

import android.view.View;

public class CardClickListener implements View.OnClickListener {
    public final CardAdapter adapter;
    public final CardAdapter.CardViewHolder holder;

    public CardClickListener(CardAdapter adapter, CardAdapter.CardViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(v, holder.getAdapterPosition(), adapter.getItem(holder.getAdapterPosition()));
        }
        adapter.notifyDataSetChanged();
    }
}
