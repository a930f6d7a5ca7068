/*
 * Enables JavaScript and installs its own WebViewClient, which passes onPageStarted and
 * onPageFinished to the single callback field.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web page of UPWebView: tells its callback when a page starts and finishes loading.
 */
public class UPWebWidget extends WebView {

    public interface WebLoadCallback {
        void onLoadStart();

        void onLoadFinish();
    }

    public WebLoadCallback callback;

    public UPWebWidget(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // This client is the only path to the callback. Calling setWebViewClient elsewhere would
        // stop both notifications.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The callback is read at each event, so it can be set, replaced or cleared at any
                // time, and null is ignored.
                if (callback != null) {
                    callback.onLoadStart();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (callback != null) {
                    callback.onLoadFinish();
                }
            }
        });
    }

    public void setCallback(WebLoadCallback callback) {
        this.callback = callback;
    }

    /** An empty url loads nothing. */
    public void loadPage(String url) {
        // TextUtils.isEmpty treats null as empty too, so a null url is skipped as well.
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }
}
