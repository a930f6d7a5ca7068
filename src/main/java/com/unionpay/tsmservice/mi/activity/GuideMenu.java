package com.unionpay.tsmservice.mi.activity;

import com.unionpay.tsmservice.mi.R;

import java.util.HashMap;

/**
 * A single menu entry for the fund page's popup, stored as a map with the guide icon under
 * keyMenuIcon and the guide label under keyMenuName.
 */
class GuideMenu extends HashMap<String, Object> {
    final QuickPassFundActivity activity;

    GuideMenu(final QuickPassFundActivity activity) {
        this.activity = activity;
        this.put("keyMenuIcon", R.drawable.ic_guide);
        String object = this.activity.getString(R.string.activity_guide);
        this.put("keyMenuName", object);
    }
}
