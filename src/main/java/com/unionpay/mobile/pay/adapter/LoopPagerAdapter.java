/*
 * Base adapter for a looping pager. With two or more items it reports two extra pages: page 0
 * shows the last item and page count+1 shows the first. toRealPosition maps a pager position back
 * to an index in items, and getItemAt uses that mapping. The item count is captured once in the
 * constructor, and pageIds is only stored here.
 */
package com.unionpay.mobile.pay.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;

import java.util.List;

public abstract class LoopPagerAdapter<T> extends PagerAdapter {

    public Context context;

    public List<T> items;

    /**
     * Set once from the size of items in the constructor; it stays 0 when items is null.
     */
    public int itemCount;

    public List<Integer> pageIds;

    public LoopPagerAdapter(Context context, List<T> items, List<Integer> pageIds) {
        this.context = context;
        this.items = items;
        if (this.items != null) {
            this.itemCount = items.size();
        }
        this.pageIds = pageIds;
    }

    /**
     * Returns null when the mapped index falls outside items.
     */
    public T getItemAt(int position) {
        position = toRealPosition(position);
        return items == null || position >= items.size() || position < 0 ? null : items.get(position);
    }

    /**
     * With count 3 the pages are 0 to 4, mapped as 0→2, 1→0, 2→1, 3→2 and 4→0. With zero or one
     * item the position is returned unchanged.
     */
    public int toRealPosition(int position) {
        int count = itemCount;
        if (count > 1) {
            if (position == 0) {
                position = count - 1;
            } else if (position == count + 1) {
                position = 0;
            } else {
                position = position - 1;
            }
        }
        return position;
    }

    @Override
    public int getCount() {
        // Two or more items report count+2 pages to make room for the wrap-around pages at each
        // end. Zero and one are returned as they are.
        int count = itemCount;
        if (count == 0) {
            return 0;
        } else if (count == 1) {
            return 1;
        } else {
            return count + 2;
        }
    }
}
