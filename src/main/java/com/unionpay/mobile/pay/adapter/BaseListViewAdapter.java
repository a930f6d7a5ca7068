/*
 * Base for list adapters that works on a copy of the given items and takes its care-mode flag from
 * a hosting context that is a LayoutProvider; subclasses supply the views.
 */
package com.unionpay.mobile.pay.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.unionpay.mobile.pay.interfc.LayoutProvider;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListViewAdapter extends BaseAdapter implements LayoutProvider
{
    /**
     * Public and mutable, so subclasses and other code may replace or edit the copy directly.
     */
    public List items;
    public boolean careMode;

    public BaseListViewAdapter(Context context, int resourceLayout, List items) {

        // Works on its own copy, so later changes to the caller's list are not seen here; a null
        // list becomes an empty one.
        this.items = items == null ? new ArrayList() : new ArrayList(items);
        this.careMode = false;
        // Take over the layout mode of the hosting context, if it provides one
        if (context instanceof LayoutProvider) {
            LayoutProvider layoutProvider = (LayoutProvider) context;
            // Read once at construction; later changes to the context's mode are not picked up.
            careMode = layoutProvider.isAvailable();
        }
    }

    @Override
    public boolean isAvailable() {
        return careMode;
    }

    @Override
    public boolean isEnabled(int position) {
        // A position is enabled only while it falls inside the copied list.
        return position < items.size();
    }
}
