/*
 * Feeds a ListView with label/value rows built from UPTextItem entries. getView inflates the row
 * layout only for a new row view and caches its two TextViews in a ContractHolder stored as the
 * view's tag, so recycled rows skip the lookups. Each call then writes the item at that position
 * into those views.
 */
package com.unionpay.mobile.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.model.UPTextItem;

import java.util.List;

/**
 * 协议信息列表适配器
 */
public class ContractDetailAdapter extends BaseAdapter {
    public Context context;
    public List<UPTextItem> items;


    public ContractDetailAdapter(List<UPTextItem> items, Context context) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }


    @Override
    public Object getItem(int position) {
        // Out-of-range positions and a null list yield null, which getView treats as nothing to
        // bind.
        if (null != items && position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContractHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater
                    .from(context)
                    .inflate(R.layout.upmp_item_contract_detail, parent, false);
            holder = new ContractHolder();
            holder.label = (TextView) convertView.findViewById(R.id.tv_contract_label);
            holder.value = (TextView) convertView.findViewById(R.id.tv_contract_value);
            convertView.setTag(holder);
        } else {
            // A recycled view whose tag is not a ContractHolder leaves holder null, and the view
            // is returned with its old text untouched.
            if (convertView.getTag() instanceof ContractHolder) {
                holder = (ContractHolder) convertView.getTag();
            }
        }

        final UPTextItem item = (UPTextItem) getItem(position);
        if (null != item && null != holder) {
            if (null != holder.label) {
                holder.label.setText(item.getLabel());
            }
            if (null != holder.value) {
                holder.value.setText(item.getValue());
            }

        }
        return convertView;
    }


    /**
     * Caches the row's label and value views; either may be null if the layout lacks the id, and
     * binding then skips it.
     */
    public static class ContractHolder {
        public TextView label;
        public TextView value;
    }
}
