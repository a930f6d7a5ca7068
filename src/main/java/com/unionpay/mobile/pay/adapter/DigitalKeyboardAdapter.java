/*
 * Supplies the twelve cells of a three-column keypad to an AdapterView. A static list fixes the
 * key order 1–9, "-1", 0, "-2", and getView renders digits as text and the two negative codes as
 * icons. Each cell view keeps a KeyViewHolder in its tag, so recycled cells are rebound without
 * new lookups.
 */
package com.unionpay.mobile.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字键盘显示适配器
 */
public class DigitalKeyboardAdapter extends BaseAdapter {

    /**
     * 键码数据
     */
    public static final List<String> keys = new ArrayList<>(12);
    static {
        // Fills row by row across the 3 columns: 1–3, 4–6, 7–9, then "-1", "0", "-2" on the bottom
        // row, so "0" lands in the middle cell at position 10.
        for (int i = 1; i < 10; i++) {
            keys.add(String.valueOf(i));
        }
        keys.add("-1");
        keys.add(String.valueOf(0));
        keys.add("-2");
    }


    public final Context context;


    public DigitalKeyboardAdapter(Context context) {
        this.context = context;
    }

    /**
     * 获取列数
     *
     * @return 列数
     */
    public int getColumnCount() {
        // Fixed at 3 to match the key order; the 12 keys give 4 rows.
        return 3;
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public String getItem(int position) {
        // No range check: a position outside 0..11 throws from the list.
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeyViewHolder viewHolder;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.upmp_item_digital_keyboard, null);
            viewHolder = new KeyViewHolder();
            viewHolder.numberView = convertView.findViewById(R.id.tv_digital_keyboard_num);
            viewHolder.iconView = convertView.findViewById(R.id.iv_digital_keyboard_btn);
            convertView.setTag(viewHolder);
        } else {
            // Assumes every recycled view came from this method and carries a KeyViewHolder tag.
            viewHolder = (KeyViewHolder) convertView.getTag();
        }

        final String key = getItem(position);
        // Both branches set the visibility of both views, so a recycled cell never shows the text
        // or icon of the key it held before.
        if (("-1".equals(key)) || ("-2".equals(key))) {
            if (null != viewHolder.numberView) {
                viewHolder.numberView.setVisibility(View.GONE);
            }
            if (null != viewHolder.iconView) {
                viewHolder.iconView.setImageResource(
                        "-1".equals(key) ? R.drawable.keyleft_bg : R.drawable.keyright_bg);
                viewHolder.iconView.setVisibility(View.VISIBLE);
            }
        } else {// 数字键
            if (null != viewHolder.numberView) {
                viewHolder.numberView.setText(key);
                viewHolder.numberView.setVisibility(View.VISIBLE);
            }
            if (null != viewHolder.iconView) {
                viewHolder.iconView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }



    public static class KeyViewHolder {
        public TextView numberView;
        public ImageView iconView;
    }

}
