package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLEncoder;

/**
 * The WAP cashier: opens "wapurl" (with "waptype" direct_open as is, otherwise posting "paydata"
 * and "magic_data" to it) and ends when the page goes to an address carrying "pay_result", which
 * it hands back as the result. Back ends it with "cancel".
 */
public class UPPayWapActivity extends Activity {

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return finishIfResult(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                finishIfResult(url);
            }
        });
        setContentView(webView);

        Intent intent = getIntent();
        String url = intent.getStringExtra("wapurl");
        if (TextUtils.isEmpty(url)) {
            finishWith("fail");
            return;
        }
        if ("direct_open".equals(intent.getStringExtra("waptype"))) {
            webView.loadUrl(url);
        } else {
            String body = "paydata=" + encode(intent.getStringExtra("paydata"))
                    + "&magic_data=" + encode(intent.getStringExtra("magic_data"));
            webView.postUrl(url, body.getBytes());
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public boolean finishIfResult(String url) {
        String result = url == null ? null : Uri.parse(url).getQueryParameter("pay_result");
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        finishWith(result);
        return true;
    }

    public void finishWith(String result) {
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWith("cancel");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
