/*
 * ListView adapter that shows each discount option as a label and a value. getCount uses the list
 * kept in items2, while getItem reads the inherited items field. getView inflates a new row only
 * when no view is recycled, choosing the care or normal layout from careMode, and stores a
 * DiscountViewHolder in the view's tag for reuse.
 */
package com.unionpay.mobile.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.model.UPOption;
import com.unionpay.widget.UPTextView;

import java.util.List;

public class StackedDiscountAdapter extends BaseListViewAdapter {
    public final Context context;
    public final List<UPOption> items2;

    public StackedDiscountAdapter(Context context, List<UPOption> items) {
        super(context, 0, items);
        this.context = context;
        this.items2 = items;
    }

    @Override
    public int getNormalLayoutId() {
        return R.layout.upsdk_uppay_item_stacked_discount;
    }

    @Override
    public int getCount() {
        return items2 == null ? 0 : items2.size();
    }

    @Override
    public UPOption getItem(int position) {
        // Positions outside 0 to size minus 1 give null.
        return (position < items.size() && position >= 0) ? (UPOption) items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UPOption option = getItem(position);

        DiscountViewHolder holder;
        if (convertView == null) {
            // The layout is fixed when the view is first inflated, so a recycled view keeps the
            // care or normal layout it was created with.
            convertView = View.inflate(context, careMode ? R.layout.upsdk_uppay_item_stacked_discount_care : R.layout.upsdk_uppay_item_stacked_discount, null);
            holder = new DiscountViewHolder();
            holder.labelView = convertView.findViewById(R.id.tv_item_discount_label);
            holder.valueView = convertView.findViewById(R.id.tv_item_discount_value);

            // The tag carries the holder, so recycled views skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (DiscountViewHolder) convertView.getTag();
            convertView.requestLayout();
        }

        // When the option is null, the view is returned unchanged, so a recycled view keeps the
        // text from its earlier row.
        if (option != null && holder != null) {
            if (holder.labelView != null) {
                holder.labelView.setText(option.getLabel());
            }
            if (holder.valueView != null) {
                holder.valueView.setText(option.getDiscountValue());
            }
        }

        return convertView;
    }

    public static class DiscountViewHolder {
        public UPTextView labelView;
        public UPTextView valueView;
    }
}
