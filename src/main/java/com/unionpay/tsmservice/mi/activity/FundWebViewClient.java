/*
 * Tracks load failures for the fund WebView and switches between the page and an error view. The
 * error callbacks only raise the activity's isLoaded flag. onPageFinished then reads the flag: on
 * a failure it records the URL for reloading, clears the flag and shows the error view, and
 * otherwise it shows the page. An SSL error closes the activity.
 */
package com.unionpay.tsmservice.mi.activity;

import android.annotation.TargetApi;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class FundWebViewClient extends WebViewClient {
    final QuickPassFundActivity activity;

    FundWebViewClient(QuickPassFundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // after a failed load the error view replaces the page
        if (this.activity.isLoaded) {
            this.activity.reloadUrl = url;
            this.activity.isLoaded = false;
            // The values 8 and 0 are View.GONE and View.VISIBLE.
            view.setVisibility(8);
            this.activity.errorView.setVisibility(0);
        } else {
            view.setVisibility(0);
            this.activity.errorView.setVisibility(8);
        }

        // A blank page reached after a back navigation ends the activity, and backNavigated is
        // reset after every finished page, so it applies to one load only.
        if ("about:blank".equals(url) && this.activity.backNavigated) {
            this.activity.finish();
        }

        this.activity.backNavigated = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        this.activity.isLoaded = true;
    }

    @Override
    @TargetApi(21)
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        super.onReceivedHttpError(view, request, response);
        String requestUrl = "";
        if (request != null && request.getUrl() != null) {
            requestUrl = request.getUrl().toString();
        }

        // Only HTTP errors for the main page URL, or those arriving while it shows about:blank,
        // count as a failure, so errors from subresources are ignored.
        if (!TextUtils.isEmpty(view.getUrl())) {
            if (view.getUrl().equals(requestUrl) || view.getUrl().equals("about:blank")) {
                this.activity.isLoaded = true;
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default handling cancels the load before the activity closes.
        super.onReceivedSslError(view, handler, error);
        this.activity.finish();
    }
}
