package com.unionpay.tsmservice.mi.activity;

import com.unionpay.tsmservice.mi.R;

import java.util.HashMap;

/**
 * A single menu entry for the fund page's popup: a map holding the record icon under keyMenuIcon
 * and the withdrawal record label under keyMenuName.
 */
class WithdrawalRecordMenu extends HashMap<String, Object> {
    final QuickPassFundActivity activity;

    WithdrawalRecordMenu(final QuickPassFundActivity activity) {
        this.activity = activity;
        this.put("keyMenuIcon", R.drawable.ic_record);
        String object = this.activity.getString(R.string.withdrawal_record);
        this.put("keyMenuName", object);
    }
}
