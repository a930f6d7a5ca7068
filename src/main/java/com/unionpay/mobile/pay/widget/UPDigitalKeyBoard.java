/*
 * PIN keypad shown as a three-column GridView backed by a DigitalKeyboardAdapter. Each tap looks
 * up the tapped cell's string and forwards it to keyBoardListener: "-1" goes to onClear, "-2" to
 * onDelete and anything else to onDigit. With no listener set, taps are ignored.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.adapter.DigitalKeyboardAdapter;
import com.unionpay.mobile.pay.utils.AppUtils;

/**
 * PIN键盘
 */
public class UPDigitalKeyBoard extends GridView {


    public KeyBoardListener keyBoardListener = null;
    public final DigitalKeyboardAdapter keyAdapter;

    public UPDigitalKeyBoard(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPDigitalKeyBoard(final Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        keyAdapter = new DigitalKeyboardAdapter(context);
        this.init();
        this.setBackgroundColor(AppUtils.getColor(context, R.color.upmp_gray_ffcccccc));
        if (keyAdapter != null) {
            keyAdapter.getColumnCount();
            // The column count is fixed at three here, regardless of the adapter.
            this.setNumColumns(3);
            this.setAdapter(keyAdapter);
        }
        this.setGravity(Gravity.CENTER);
        this.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        this.setOnItemClickListener(itemClickListener);
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        this.setEnabled(true);
        // One-unit spacing between cells; the negative left, right and bottom padding lets the
        // content extend past those edges by the same amount.
        int px_01 = AppUtils.getDimensionSafe(context, R.dimen.upmp_px_01);
        this.setHorizontalSpacing(px_01);
        this.setVerticalSpacing(px_01);
        // Fully transparent selector, so the grid draws no pressed highlight of its own.
        this.setSelector(new ColorDrawable(0x00FFFFFF));
        this.setPadding(-px_01, px_01, -px_01, -px_01);
    }

    public final void init() {
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }


    /**
     * 回调函数
     */
    public interface KeyBoardListener {
        void onDigit(String digit);

        void onDelete();

        void onClear();
    }

    /**
     * The two marker strings are checked first, so only other cell strings reach onDigit, passed
     * unchanged.
     */
    public final AdapterView.OnItemClickListener itemClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            if (keyAdapter != null && keyBoardListener != null) {
                if ("-1".equals(keyAdapter.getItem(position))) {
                    keyBoardListener.onClear();
                } else if ("-2".equals(keyAdapter.getItem(position))) {
                    keyBoardListener.onDelete();
                } else {
                    keyBoardListener.onDigit(keyAdapter.getItem(position));
                }
            }
        }
    };
}
