package com.unionpay.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The recycler view the payment screens' layouts use.
 */
public class UPRecyclerView extends RecyclerView {

    public UPRecyclerView(Context context) {
        super(context);
    }

    public UPRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
