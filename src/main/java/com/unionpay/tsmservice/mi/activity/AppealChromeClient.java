/*
 * WebView chrome callback for the appeal page that copies each received page title into the
 * activity's title view, then keeps the default handling.
 */
package com.unionpay.tsmservice.mi.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AppealChromeClient extends WebChromeClient {
    final RealNameAppealActivity activity;

    AppealChromeClient(RealNameAppealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        this.activity.titleView.setText(title);
        super.onReceivedTitle(view, title);
    }
}
