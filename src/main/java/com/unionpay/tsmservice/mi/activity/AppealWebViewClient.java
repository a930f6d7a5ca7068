/*
 * Navigation hook for the appeal WebView that hands each URL the page tries to load to the
 * activity's handleBackUrl, together with the back URL fixed at construction.
 */
package com.unionpay.tsmservice.mi.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AppealWebViewClient extends WebViewClient {
    final RealNameAppealActivity activity;
    final String url;

    AppealWebViewClient(RealNameAppealActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String backUrl = this.url;
        boolean handled;
        // Returning true tells the WebView not to load the URL itself.
        if (this.activity.handleBackUrl(url, backUrl)) {
            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }
}
