/*
 * Base for RecyclerView adapters that hold a nullable item list and a care-mode flag. The flag is
 * copied once, at construction, from the context when the context itself implements
 * LayoutProvider. A null list counts as empty, and out-of-range positions return null.
 * getCurrentLayoutId picks a layout from the flag. Unless a subclass overrides getLayoutId, both
 * branches give the normal layout id.
 */
package com.unionpay.mobile.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.unionpay.mobile.pay.interfc.LayoutProvider;

import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH>
        implements LayoutProvider
{
    public Context context;
    public List<T> items;
    public ItemClickListener<T> itemClickListener;
    public boolean careMode = false;

    public interface ItemClickListener<K> {
        void onItemClick(View view, int viewType, int position, K item);
    }

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        items = null;
        // Read only here, so later changes to the context's flag are not seen by this adapter.
        if (context instanceof LayoutProvider) {
            LayoutProvider layoutProvider = (LayoutProvider) context;
            careMode = layoutProvider.isAvailable();
        }
    }

    public T getItem(int position) {
        // With three items, positions -1 and 3 both return null instead of throwing.
        if (items != null && position < items.size() && position >= 0) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public boolean isAvailable() {
        return careMode;
    }

    public int getLayoutId() {
        return getNormalLayoutId();
    }

    public int getCurrentLayoutId() {
        return careMode ? getLayoutId() : getNormalLayoutId();
    }

    @Override
    public int getItemCount() {
        return null != items ? items.size() : 0;
    }
}
