/*
 * Pager that returns null from onSaveInstanceState, so its page position is not restored after
 * recreation.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 不保存状态的ViewPager
 */
public class UPViewPagerNoSaveInstance extends ViewPager {

    public UPViewPagerNoSaveInstance(Context context) {
        super(context);
    }

    public UPViewPagerNoSaveInstance(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The superclass call still runs because Android throws if it is skipped; only its result
        // is discarded.
        super.onSaveInstanceState();
        return null;
    }
}
