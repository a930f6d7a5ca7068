/*
 * Menu item handler for the fund page: it dismisses the popup, then opens another
 * QuickPassFundActivity for the page type at the clicked position.
 */
package com.unionpay.tsmservice.mi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FundMenuClickListener implements AdapterView.OnItemClickListener {
    final QuickPassFundActivity activity;

    FundMenuClickListener(QuickPassFundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.menuPopup.dismiss();
        Intent intent = new Intent(this.activity, QuickPassFundActivity.class);
        // The position indexes seIdPageTypes directly, so the menu rows must not outnumber its
        // entries.
        intent.putExtra("keyIndex", QuickPassFundActivity.seIdPageTypes[position]);
        this.activity.startActivity(intent);
    }
}
