/*
 * Subclasses implement only onClicked. onClick passes the same view on unchanged and does no
 * filtering or debouncing.
 */
package com.unionpay.mobile.pay.utils;

import android.view.View;

/**
 * A click listener that hands every click to onClicked.
 */
public abstract class BaseClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        onClicked(view);
    }

    public abstract void onClicked(View view);
}
