/*
 * Hosts a web page inside the payment flow. setupContent creates a UPWebWidget and adds it to
 * rl_web_content, and loadData loads the url and title taken from the arguments. The widget's load
 * callbacks swap the page and the progress bar. setupContent has to run before loadData, or the
 * widget is null and no page loads.
 */
package com.unionpay.mobile.pay.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.widget.UPWebWidget;

public class UPWebView extends UPBaseView implements UPWebWidget.WebLoadCallback {
    /**
     * Built in code rather than found in the layout, and registered with this view as its load
     * callback.
     */
    public UPWebWidget webWidget;
    public ProgressBar loadingBar;

    public UPWebView(Context context) {
        super(context, null);
    }

    @Override
    public boolean hasTransparentTitle() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.upmp_view_web;
    }

    @Override
    public String getPageName() {
        return "web";
    }

    @Override
    public void setupTitleBar(View titleBar) {
        setTitleLeftImage(R.drawable.nav_back_black);
    }

    @Override
    public void setupContent(View content) {
        RelativeLayout rootLayout = content.findViewById(R.id.rl_web_content);
        loadingBar = content.findViewById(R.id.pb_web_loading);

        webWidget = new UPWebWidget(context);
        webWidget.setCallback(this);
        // Returning false lets the touch still reach the widget's own handling, so scrolling and
        // taps keep working after focus is requested.
        webWidget.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 按下或抬起时让网页获取焦点
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
        // MATCH_PARENT in both directions makes the page fill the content container.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(webWidget, lp);
    }

    @Override
    public void loadData() {
        Bundle args = getArguments();
        if (args != null) {
            String url = args.getString("url");
            String title = args.getString("title");
            if (webWidget != null) {
                // The url is passed on as read; a missing url key gives null.
                webWidget.loadPage(url);
            }

            // An empty or missing title keeps the current title text.
            if (!TextUtils.isEmpty(title)) {
                setTitleText(title);
            }
        }
    }

    /**
     * The page is hidden and the bar shown while loading; onLoadFinish reverses both.
     */
    @Override
    public void onLoadStart() {
        if (webWidget != null) {
            webWidget.setVisibility(GONE);
        }

        if (loadingBar != null) {
            loadingBar.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onLoadFinish() {
        if (webWidget != null) {
            webWidget.setVisibility(VISIBLE);
        }

        if (loadingBar != null) {
            loadingBar.setVisibility(GONE);
        }
    }

    @Override
    public void handleBack() {
        // hideLoading runs before the base back handling, so no loading dialog is left showing
        // after the page is left.
        hideLoading();
        super.handleBack();
    }
}
