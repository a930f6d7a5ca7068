/*
 * Holds a context, an optional item list and a click listener for RecyclerView adapters, and
 * derives the item count and a bounds-checked item lookup from that list; subclasses supply view
 * creation and binding.
 */
package com.unionpay.mobile.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * 简单的列表适配器.
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    public Context context;

    public List<T> items;

    /** 点击选择项后，通知对应的页面 */
    public ItemClickListener<T> listener;

    public interface ItemClickListener<K>{
        void onItemClick(View itemView, int position, K data);
    }


    public BaseListAdapter(Context context) {
        this.context = context;
        this.items = null;
    }


    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }


    /**
     * Returns null for a null list or any position outside 0..size-1, such as the -1 a holder
     * reports when it has no adapter position.
     */
    public T getItem(int position) {
        if ((null != items) && (position < items.size())
                && (position >= 0)) {
            return items.get(position);
        }
        return null;
    }


    @Override
    public int getItemCount() {
        return null != items ? items.size() : 0;
    }


}
