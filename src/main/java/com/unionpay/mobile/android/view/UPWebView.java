/*
 * Shows a web page in an embedded UPWebWidget. onViewReady builds the widget, makes this view its
 * callback and adds it full size to the content layout. onCreateContent then loads the url and
 * sets the optional title from the arguments bundle. showLoading hides the page and shows the
 * progress bar, and hideLoading2 does the reverse.
 */
package com.unionpay.mobile.android.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.unionpay.mobile.android.widgets.UPWebWidget;
import com.unionpay.uppay.R;

public class UPWebView extends UPBaseView implements UPWebWidget.WebCallback {
	
	public UPWebWidget webWidget;
	public ProgressBar loadingBar;
	
	public UPWebView(Context context) {
		super(context, null);
	}
	
	@Override
	public void showLoading() {
		if (webWidget != null) {
			webWidget.setVisibility(GONE);
		}
		if (loadingBar != null) {
			loadingBar.setVisibility(VISIBLE);
		}
	}

	@Override
	public void hideLoading2() {
		if (webWidget != null) {
			webWidget.setVisibility(VISIBLE);
		}
		if (loadingBar != null) {
			loadingBar.setVisibility(GONE);
		}
	}
	
	@Override
	public void applyTitleStyle(View parent) {
		setTitleLeftImage(R.drawable.nav_back_black);
	}
	
	@Override
	public void onViewReady(View parent) {
		RelativeLayout contentLayout = (RelativeLayout) parent.findViewById(R.id.rl_web_content);
		loadingBar = (ProgressBar) parent.findViewById(R.id.pb_web_loading);
		// The widget is created here rather than taken from the layout, so each onViewReady call
		// adds a new one.
		webWidget = new UPWebWidget(context);
		webWidget.setCallback(this);
		webWidget.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				// take focus on touch so the page can receive input
				if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
					if (!v.hasFocus()) {
						v.requestFocus();
					}
				}
				// Returning false leaves the touch unconsumed, so the widget still handles it
				// after taking focus.
				return false;
			}
		});
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		contentLayout.addView(webWidget, lp);
	}
	
	@Override
	public boolean isTransparentMode() {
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
	public void onBackPressed() {
		// This calls the base hideLoading, not the hideLoading2 override, and runs before the base
		// back handling.
		hideLoading();
		super.onBackPressed();
	}
	
	@Override
	public void onCreateContent() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			String url = bundle.getString("url");
			String title = bundle.getString("title");
			if (webWidget != null) {
				// A missing url key gives null, which is passed to load as is. An empty or missing
				// title keeps the current title.
				webWidget.load(url);
			}
			if (!TextUtils.isEmpty(title)) {
				setTitleText(title);
			}
		}
	}

}
