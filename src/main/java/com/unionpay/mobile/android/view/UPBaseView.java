/*
 * Provides the shared base for payment screens hosted by PayActivity. It inflates a common frame
 * with a title bar and a tail logo, places the subclass layout inside that frame, and styles the
 * title from PayData. Navigation, dialog, analytics and network calls are forwarded to the hosting
 * PayActivity and are skipped when the context is anything else. Responses come back through
 * handleResponse and handleResultCode, which parse them by message code. A successful pay response
 * is stored in PayData and starts a polling loop through retryQuery and handleQueryResult, bounded
 * by the shared retryCount.
 */
package com.unionpay.mobile.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.data.PayData;
import com.unionpay.mobile.android.engine.PayEngine;
import com.unionpay.mobile.android.interfc.PayCallback;
import com.unionpay.mobile.android.interfc.PayEventListener;
import com.unionpay.mobile.android.interfc.PayListener;
import com.unionpay.mobile.android.interfc.PayResultListener;
import com.unionpay.mobile.android.languages.LanguageStrings;
import com.unionpay.mobile.android.model.PayMessage;
import com.unionpay.mobile.android.model.gson.UPGetSourceResp;
import com.unionpay.mobile.android.model.gson.UPInitResp;
import com.unionpay.mobile.android.model.gson.UPPayResp;
import com.unionpay.mobile.android.model.gson.UPQueryPayResp;
import com.unionpay.mobile.android.model.gson.UPRulesResp;
import com.unionpay.mobile.android.net.NetClient;
import com.unionpay.mobile.android.net.NetUtils;
import com.unionpay.mobile.android.net.RequestParams;
import com.unionpay.mobile.android.utils.AppUtils;
import com.unionpay.mobile.android.utils.DrawableUtils;
import com.unionpay.mobile.android.utils.JsonUtils;
import com.unionpay.mobile.android.utils.PrefUtils;
import com.unionpay.mobile.android.widgets.UPSmartImageView;
import com.unionpay.mobile.android.widgets.UPUnionWidgetLogo;
import com.unionpay.mobile.android.widgets.DialogConfig;
import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.R;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Subclasses supply the layout, page name and refresh logic, and override the no-op hooks they
 * need, such as onRightClick, handlePayResp or onRequestTimeout.
 */
public abstract class UPBaseView extends RelativeLayout implements PayCallback, PayResultListener, PayEventListener,
		PayListener {
	/**
	 * Query attempts left. retryQuery decrements it before each query, and polling stops once it
	 * reaches 0, so a reset to 20 allows at most 20 query requests across both retry paths.
	 */
	public int retryCount = 20;
	/**
	 * Set through setArguments before a page is pushed; openWebPage uses it to pass the url bundle
	 * to a UPWebView.
	 */
	public Bundle arguments;

	public View titleBar, rootView;
	public UPUnionWidgetLogo tailLogo;
	public TextView titleRightText, titleView, titleLeftText;
	public ImageView titleLeftImage;
	public Context context;
	/**
	 * payData, networkClient and payEngine are set only when the context is a PayActivity, so
	 * methods such as retryQuery, showLoadingDialog and onPayResponse need that host.
	 */
	public PayData payData;
	public NetClient networkClient;
	public PayEngine payEngine;
	public UPSmartImageView titleLogo;

	public UPBaseView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UPBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		// Shared payment state and services come from the host activity; with any other context
		// these fields remain null.
		if (this.context instanceof PayActivity) {
			payData = ((PayActivity) context).getPayData();
			networkClient = ((PayActivity) context).getNetClient();
			payEngine = ((PayActivity) context).getPayEngine();
		}

		// Inflating with this view as root attaches the base frame as its children and returns
		// this view, so rootView lookups search the whole page.
		rootView = LayoutInflater.from(context).inflate(R.layout.upmp_view_base, this);

		// isTransparentMode is called from the constructor, so an override must not rely on
		// subclass fields, which are not yet initialized at that point.
		if (isTransparentMode()) {
			View vTransparent = rootView.findViewById(R.id.v_transparent);
			vTransparent.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams lp = vTransparent.getLayoutParams();
			if (lp instanceof MarginLayoutParams) {
				MarginLayoutParams mlp = (MarginLayoutParams) lp;
				// height = screen height / 3 - status bar height
				int third = 0;

				try {
					// Integer division truncates, e.g. 2340 px / 3 gives 780; missing resources or
					// metrics leave the term at 0.
					third = ((context != null && context.getResources() != null && context.getResources()
							.getDisplayMetrics() != null) ? context.getResources().getDisplayMetrics().heightPixels : 0) / 3;
				} catch (Exception e) {
					e.printStackTrace();
				}

				int statusBarHeight = 0;
				try {
					if (context != null && context.getResources() != null) {
						int resourceId = context.getResources().getIdentifier(
								"status_bar_height", "dimen", "android");
						if (resourceId > 0) {
							statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
						} else {
							DisplayMetrics metrics = context.getResources().getDisplayMetrics();
							if (metrics != null) {
								// Fallback estimate of 24 dp, e.g. density 2.75 gives 66 + 0.5 =
								// 66.5, which is truncated to 66.
								statusBarHeight = (int) (metrics.density * 24.0f + 0.5f);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Example: a 1920 px tall display gives 640, and a 72 px status bar leaves a 568
				// px transparent strip; if either lookup throws, its term stays 0.
				mlp.height = third - statusBarHeight;
			}
		}

		FrameLayout container = (FrameLayout) rootView.findViewById(R.id.fl_container);
		View contentView = null;
		try {
			// View.inflate with a null root returns the subclass layout unattached; any exception
			// while inflating leaves the container empty instead of failing the constructor.
			contentView = inflate(context, getLayoutId(), null);
		} catch (Exception e) {
			contentView = null;
		}
		if (contentView != null) {
			container.addView(contentView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}

		// Title views must be found before applyTitleStyle runs; clickListener is already assigned
		// because field initializers run before this constructor body.
		initTitleViews();

		applyTitleStyle(rootView);
		// onViewReady runs inside the superclass constructor, so subclass field initializers have
		// not run yet when it is called.
		onViewReady(rootView);
		bindTailLogo(rootView);
	}

	/**
	 * Called from the constructor; the returned layout fills the container frame.
	 */
	public abstract int getLayoutId();

	public abstract void onViewReady(View rootView);

	public abstract void refresh();

	/**
	 * Sent as an AnPayPgView event whose event_id is the page name, paired with the end event from
	 * reportPageEnd.
	 */
	public void reportPageStart() {
		sendParams("AnPayPgView", new String[]{"event_id", "event_type"}, new String[]{getPageName(), "start"});
	}

	public abstract String getPageName();

	public void reportPageEnd() {
		sendParams("AnPayPgView", new String[]{"event_id", "event_type"}, new String[]{getPageName(), "end"});
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A page start is reported on each attach to a window, so a page that is re-attached
		// reports again.
		reportPageStart();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		reportPageEnd();
	}

	public void onShow() {
	}

	public void onHide() {
	}

	/**
	 * Title setters look the views up lazily when titleBar is null, then skip silently if the
	 * layout lacks the target view.
	 */
	public void setTitleBackgroundColor(int color) {
		if (titleBar == null) {
			initTitleViews();
		}
		if (titleBar != null) {
			titleBar.setBackgroundColor(color);
		}
	}

	public void setTitleBackground(int drawableId) {
		if (titleBar == null) {
			initTitleViews();
		}
		if (titleBar != null) {
			titleBar.setBackgroundColor(drawableId);
		}
	}

	public void setTitleText(CharSequence text) {
		if (titleBar == null) {
			initTitleViews();
		}
		if (titleView != null) {
			titleView.setText(text);
			titleView.setVisibility(View.VISIBLE);
		}
	}

	public void setTitleTextSize(float size) {
		if (titleBar == null) {
			initTitleViews();
		}
		if (titleView != null) {
			titleView.setTextSize(size);
		}
	}

	public void setTitleLeftText(CharSequence text) {
		if (titleBar == null) {
			initTitleViews();
		}
		if (titleLeftText != null) {
			titleLeftText.setText(text);
			titleLeftText.setVisibility(View.VISIBLE);
		}
	}

	public void setTitleLeftTextColor(int color) {
		if (titleBar == null) {
			initTitleViews();
		}
		if (titleLeftText != null) {
			titleLeftText.setTextColor(color);
		}
	}

	public void setTitleLeftImage(int resId) {
		if (titleBar == null) {
			initTitleViews();
		}
		if (titleLeftImage != null) {
			titleLeftImage.setImageResource(resId);
			titleLeftImage.setVisibility(View.VISIBLE);
		}
	}

	public void setTitleLeftImage(Drawable drawable) {
		if (titleBar == null) {
			initTitleViews();
		}
		if (titleLeftImage != null) {
			titleLeftImage.setImageDrawable(drawable);
			titleLeftImage.setVisibility(View.VISIBLE);
		}
	}

	public void setTitleRightText(CharSequence text) {
		if (titleBar == null) {
			initTitleViews();
		}
		if (titleRightText != null) {
			titleRightText.setText(text);
			titleRightText.setVisibility(View.VISIBLE);
		}
	}

	public void setTitleRightTextColor(int color) {
		if (titleBar == null) {
			initTitleViews();
		}
		if (titleRightText != null) {
			titleRightText.setTextColor(color);
		}
	}

	public void setTitleRightTextEnabled(boolean enabled) {
		if (titleBar == null) {
			initTitleViews();
		}
		if (titleRightText != null) {
			titleRightText.setEnabled(enabled);
		}
	}

	public void onRightClick() {
	}

	/**
	 * A zero resId is skipped; when both values are given, the url is applied after the resource,
	 * so the loaded image can replace it.
	 */
	public void setTitleLogo(int resId, String url) {
		if (titleBar == null) {
			initTitleViews();
		}

		if (titleLogo != null) {
			if (resId != 0) {
				titleLogo.setImageResource(resId);
			}

			if (url != null) {
				titleLogo.setImageUrl(url);
			}
		}
	}

	/**
	 * The tail logo is looked up once and cached; its image comes from the same logoResId and
	 * logoUrl as the title logo.
	 */
	public void bindTailLogo(View root) {
		if (tailLogo == null && root != null) {
			tailLogo = (UPUnionWidgetLogo) root.findViewById(R.id.view_tail_logo);
		}
		if (tailLogo != null && payData != null) {
			tailLogo.setLogo(payData.logoResId, payData.logoUrl);
		}
	}

	public void centerLogo() {
		if (titleBar == null) {
			initTitleViews();
		}

		if (titleLogo != null) {
			titleLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Replaces the logo's layout params entirely, which drops any rules from the layout
			// file, and centers the logo in the title bar.
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			titleLogo.setLayoutParams(lp);
		}
	}

	public void hideLeftImage() {
		if (titleBar == null) {
			initTitleViews();
		}

		if (titleLeftImage != null) {
			titleLeftImage.setVisibility(View.GONE);
			if (titleLogo != null) {
				// With the back image gone, the logo gets a left padding taken from the upmp_dp_24
				// dimension.
				titleLogo.setPadding(getDimensionPx(R.dimen.upmp_dp_24), 0, 0, 0);
			}
		}
	}

	public int getDimensionPx(int resId) {
		return AppUtils.getDimensionPixelSize(context, resId);
	}

	/**
	 * Returns the launching intent's extras only when hosted by an Activity; with any other
	 * context, or without an intent, it returns null.
	 */
	public Bundle getBundle() {
		Intent intent = null;
		if (context instanceof Activity) {
			intent = ((Activity) context).getIntent();
		}

		if (intent != null) {
			return intent.getExtras();
		} else {
			return null;
		}
	}

	/**
	 * No PayData or uninitialized data means not a union user; once the data is initialized, a
	 * missing initResp counts as a union user.
	 */
	public boolean isUnionUser() {
		if (payData == null || !payData.isInitialized()) {
			return false;
		}
		UPInitResp i = payData.initResp;
		return i == null || i.isUnionUser();
	}

	/**
	 * The base class always uses transparent mode; this drives both the top strip in the
	 * constructor and getStatusBarColor.
	 */
	public boolean isTransparentMode() {
		return true;
	}

	public void applyTitleStyle(View rootView) {
		// Union users get the plain black back arrow. Other users get PayData's title color, its
		// logo, and a back arrow tinted with navTint.
		if (isUnionUser()) {
			setTitleLeftImage(R.drawable.nav_back_black);
		} else if (payData != null) {
			setTitleBackground(payData.titleBgColor);
			setTitleLogo(payData.logoResId, payData.logoUrl);
			setTitleLeftImage(DrawableUtils.tint(context, R.drawable.nav_back, payData.navTint));
		}
	}

	public int getStatusBarColor() {
		return isTransparentMode() ? Color.GRAY : Color.WHITE;
	}

	public View getTitleRightTextView() {
		if (titleBar == null) {
			initTitleViews();
		}

		return titleRightText;
	}

	public final void initTitleViews() {
		// Repeated calls just repeat the lookups and reassign the same listener.
		titleBar = rootView.findViewById(R.id.view_action_bar);
		titleView = (TextView) rootView.findViewById(R.id.tv_action_bar_title);
		titleRightText = (TextView) rootView.findViewById(R.id.tv_action_bar_right_text);
		titleLeftText = (TextView) rootView.findViewById(R.id.tv_action_bar_left_text);
		titleLeftImage = (ImageView) rootView.findViewById(R.id.iv_action_bar_left_image);
		titleLogo = (UPSmartImageView) rootView.findViewById(R.id.iv_action_bar_logo);

		if (titleLeftImage != null) {
			titleLeftImage.setOnClickListener(clickListener);
		}

		if (titleLeftText != null) {
			titleLeftText.setOnClickListener(clickListener);
		}

		if (titleRightText != null) {
			titleRightText.setOnClickListener(clickListener);
		}
	}

	/**
	 * Shared by the left image, left text and right text; the left controls go back, and the right
	 * text calls onRightClick.
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.tv_action_bar_left_text || id == R.id.iv_action_bar_left_image) {
				onBackPressed();
			} else if (id == R.id.tv_action_bar_right_text) {
				onRightClick();
			}
		}
	};

	public void onBackPressed() {
		handleBack();
	}

	/**
	 * Always reports the back press as consumed after forwarding it to goBack.
	 */
	public boolean handleBack() {
		goBack();
		return true;
	}

	/**
	 * These navigation helpers forward to the host activity and do nothing with any other context.
	 */
	public void goBack() {
		if (context instanceof PayActivity) {
			((PayActivity) context).goBack();
		}
	}

	public void pushView(UPBaseView view) {
		if (context instanceof PayActivity) {
			((PayActivity) context).pushView(view);
		}
	}

	public void pushViewWithClass(UPBaseView view, Class<?> cls, boolean preserve) {
		if (context instanceof PayActivity) {
			((PayActivity) context).pushViewWithClass(view, cls, preserve);
		}
	}

	public boolean hasPage(Class<?> cls) {
		if (context instanceof PayActivity) {
			return ((PayActivity) context).hasPage(cls);
		}

		return false;
	}

	public void popView(UPBaseView view) {
		if (context instanceof PayActivity) {
			((PayActivity) context).popView(view);
		}
	}

	public UPBaseView getTopView()
	{
		if (context instanceof PayActivity) {
			return ((PayActivity) context).getTopView();
		}

		return null;
	}

	/**
	 * Delegates to openPage with needSave false; the host activity interprets both calls.
	 */
	public void closePage(Class<?> cls) {
		openPage(cls, false);
	}

	public void openPage(Class<?> cls, boolean needSave) {
		if (context instanceof PayActivity) {
			((PayActivity) context).openPage(cls, needSave);
		}
	}

	public void setArguments(Bundle arguments) {
		this.arguments = arguments;
	}

	final public Bundle getArguments() {
		return arguments;
	}

	public void onRequestTimeout(int type) {
	}

	/**
	 * Routes results to handleResultCode with no failure text and no response body.
	 */
	public final void onPayResult(PayMessage msg, int resultCode) {
		handleResultCode(msg, resultCode, null, null);
	}

	// message codes: 1005 source config, 1009 pay, 1011 query
	@Override
	public void handleResultCode(PayMessage msg, int resultCode, String failReason, String responseData) {
		if (msg != null) {
			switch (msg.code) {
				// Source config failures are ignored, so no dialog is shown.
				case 1005:
					return;
				case 1011:
					// An empty query body is retried while attempts remain; otherwise control
					// falls through to the pay case.
					if (retryCount > 0 && TextUtils.isEmpty(responseData)) {
						retryQuery();
						return;
					}
				case 1009:
					// Pay results and exhausted query results hide the loader and let
					// handlePayResp consume the parsed body before falling through to the error
					// dialog.
					hideLoading();
					UPPayResp payResp = JsonUtils.fromJson(responseData, UPPayResp.class);
					if (handlePayResp(payResp)) {
						return;
					}
				default:
					// Result codes 6, 8 and 9 show a local message with event 1002; any other code
					// shows NetUtils.getErrorMessage with failReason and event 1001.
					if (resultCode == 6 || resultCode == 8 || resultCode == 9) {
						showDialog(1002, LanguageStrings.instance.dialogTitle, NetUtils.getLocalErrorMessage(resultCode), LanguageStrings.instance.confirmText, null);
					} else {
						showDialog(1001, LanguageStrings.instance.dialogTitle, NetUtils.getErrorMessage(resultCode, failReason, null), LanguageStrings.instance.confirmText, null);
					}
					break;
			}
		}
	}

	public void onPayResponse(UPPayResp resp) {

		// Stores the pay response so retryQuery can read its query params, then resets the attempt
		// budget; the first query is sent with retryCount at 19.
		payData.payResp = resp;

		retryCount = 20;
		retryQuery();
	}

	public void onQuerySuccess(UPQueryPayResp resp) {
		notifyResult("success");
	}

	public void onPayError(int result, String tn) {
	}

	@Override
	public void onPayEvent(PayMessage msg) {
	}

	@Override
	public void onPayBundle(PayMessage msg, Bundle bundle) {
	}

	@Override
	public void onPayBundleAck(PayMessage msg, Bundle bundle) {
	}

	@Override
	public void onPayFail(PayMessage msg) {
		// Only a message with code 1002 reports fail; 1002 is also the event given to the
		// local-error dialog in handleResultCode.
		if (msg != null && msg.code == 1002) {
			notifyResult("fail");
		}
	}

	public void notifyResult(String result) {

		// On success, the query response's reserved field is passed in the tn argument of
		// notifyStatus; other results pass null.
		if ("success".equals(result)) {
			UPQueryPayResp resp = payData.queryResp;
			String reserved = (resp != null) ? resp.getReserved() : null;
			notifyStatus("success", reserved);
		} else {
			notifyStatus(result, null);
		}
	}

	public void notifyStatus(String stat, String tn) {
		if (context instanceof PayActivity) {
			((PayActivity) context).notifyStatus(stat, tn);
		}
	}

	public void sendJsonWithConfig(String action, JSONObject jobj, PayMessage msg) {
		// Uses a zero timeout and the given message; the body is encoded unless the message is
		// plain.
		sendJsonWithTimeout(action, jobj, 0.0f, msg);
	}

	public void sendJsonWithCode(String action, JSONObject jobj, int type, int timeout) {
		sendJsonWithTimeout(action, jobj, 0.0f, type, timeout);
	}

	public void sendJsonDefault(String action, JSONObject jobj, int type) {
		// -1 means no req_timeout parameter is attached.
		sendJsonWithCode(action, jobj, type, -1);
	}

	public void sendJsonWithTimeout(String action, JSONObject jobj, float timeout, int type, int responseTimeout) {
		// A null object is sent as an empty string, which sendRequestFull still encodes.
		String data = "";
		if (jobj != null) {
			data = jobj.toString();
		}

		sendRequestFull(action, data, timeout, type, responseTimeout);
	}

	public void sendJsonWithTimeout(String action, JSONObject jobj, float timeout, PayMessage msg) {
		if (context instanceof PayActivity) {
			PayActivity activity = (PayActivity) context;

			// Without a message, a PayMessage with code 1000 is used.
			if (msg == null) {
				msg = new PayMessage(1000);
			}

			boolean isPlain = msg.plain;
			if (!isPlain) {
				String data = "";
				if (jobj != null) {
					data = jobj.toString();

					// Only bodies of at least two characters are encoded, e.g. an empty JSONObject
					// gives "{}" and is encoded, while a null object stays empty.
					if (!TextUtils.isEmpty(data) && data.length() >= 2) {
						data = JsonUtils.encode(data);
					}
				}

				// className records the sending page's class on the message.
				msg.className = getClass().getName();

				activity.sendRequest(action, data, timeout, msg);
			} else {
				msg.className = getClass().getName();

				// Plain messages send the JSON text unencoded.
				activity.sendRequest(action, (jobj != null) ? jobj.toString() : "", timeout, msg);

			}
		}
	}

	public void sendRequestWithTimeout(String order, String params, float timeout, int type) {
		sendRequestFull(order, params, timeout, type, -1);
	}

	public void sendRequestFull(String order, String params, float timeout, int type, int responseTimeout) {
		if (context instanceof PayActivity) {
			PayActivity activity = (PayActivity) context;

			// Unlike the JSON path, params are always encoded, even when they are empty.
			String data = JsonUtils.encode(params);

			PayMessage msg = new PayMessage(type);
			msg.className = getClass().getName();

			// Only a positive responseTimeout adds req_timeout, e.g. 30 puts req_timeout=30 on the
			// message, while 0 or -1 adds nothing.
			if (responseTimeout > 0) {
				RequestParams kvs = new RequestParams();
				kvs.put("req_timeout", responseTimeout);
				msg.params = kvs;
			}

			activity.sendRequest(order, data, timeout, msg);
		}
	}

	public void sendSingleParam(String key, String paramsKey, String paramsValue) {
		// An empty key or value sends nothing.
		if (!TextUtils.isEmpty(paramsKey) && !TextUtils.isEmpty(paramsValue)) {
			sendParams(key, new String[]{paramsKey}, new String[]{paramsValue});
		}
	}

	public void sendParams(String key, String[] paramsKey, String[] paramsValue) {
		if (context instanceof PayActivity) {
			((PayActivity) context).sendParams(key, paramsKey, paramsValue);
		}
	}

	public void sendEvent(String event) {
		// Sends the event with null keys and an empty value array.
		sendParams(event, null, new String[0]);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {

		return false;
	}

	/**
	 * Activities start the intent for result. Other contexts add FLAG_ACTIVITY_NEW_TASK and start
	 * it only if it resolves; otherwise, or on any exception, the method returns false.
	 */
	public boolean startIntent(Intent intent, int requestCode) {
		try {
			if (context instanceof Activity) {
				((Activity) context).startActivityForResult(intent, requestCode);
				return true;
			} else if (context != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PackageManager packageManager = context.getPackageManager();
				if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
					context.startActivity(intent);
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Hook for subclasses; returning true stops handleResultCode before its error dialog.
	 */
	public boolean handlePayResp(UPPayResp resp) {

		return false;
	}

	public UPBaseView findPage(Class<?> cls) {
		if (context instanceof PayActivity) {
			return ((PayActivity) context).findPage(cls);
		}

		return null;
	}

	public boolean dispatchToPage(Class<?> cls, int type) {
		return dispatchToPageWith(cls, type, false);
	}

	/**
	 * With skipCurrent, closePage is called for the class first, then the found page receives
	 * onRequestTimeout with the type; returns false when findPage gives null.
	 */
	public boolean dispatchToPageWith(Class<?> cls, int type, boolean skipCurrent) {
		UPBaseView page = findPage(cls);

		if (page != null) {
			if (skipCurrent) {
				closePage(cls);
			}

			page.onRequestTimeout(type);
			return true;
		} else {
			return false;
		}
	}

	public void showDialog(int event, CharSequence title, CharSequence message, CharSequence left, CharSequence right) {
		// Union users get the MESSAGE_UNION style; this view is passed as the dialog's
		// PayCallback.
		DialogConfig.Style type = DialogConfig.Style.MESSAGE;
		if (isUnionUser()) {
			type = DialogConfig.Style.MESSAGE_UNION;
		}
		DialogConfig config = new DialogConfig.Builder().setType(type).config;
		config.title = title;
		config.message = message;
		config.leftText = left;
		config.rightText = right;
		showConfig(new PayMessage(event), config);
	}

	public void showMessage(int event, CharSequence title, CharSequence message) {
		showMessageWithButton(event, title, message, null);
	}

	public void showMessageWithButton(int event, CharSequence title, CharSequence message, CharSequence button) {
		showDialog(event, title, null, message, button);
	}

	public void showMessageCode(int type) {
		// Routes to onPayError, a no-op here, with a null tn.
		onPayError(type, null);
	}

	public void showConfig(PayMessage payMessage, DialogConfig config) {
		showConfigFor(payMessage, config, this);
	}

	public void showConfigFor(PayMessage payMessage, DialogConfig config, PayCallback callback) {
		if (context instanceof PayActivity) {
			((PayActivity) context).showDialog(payMessage, config, callback);
		}
	}

	public void hideLoading() {
		if (context instanceof PayActivity) {
			((PayActivity) context).hideLoading();
		}
	}

	@Override
	public void handleResponse(PayMessage msg, String respData) {
		if (msg != null) {
			switch (msg.code) {
				// A successful pay response keeps its raw body as query params and starts polling
				// through onPayResponse.
				case 1009:
					UPPayResp payResp = JsonUtils.fromJson(respData, UPPayResp.class);
					if (payResp != null) {
						payResp.setQueryParams(respData);
					}
					if (payResp != null && payResp.isSucceed()) {
						onPayResponse(payResp);
						return;
					}
					break;
				case 1011:
					// Any query response that parses is passed to handleQueryResult.
					UPQueryPayResp queryResp = JsonUtils.fromJson(respData, UPQueryPayResp.class);
					if (queryResp != null) {
						handleQueryResult(msg, queryResp);
						return;
					}
					break;
				case 1005:
					UPGetSourceResp sResp = JsonUtils.fromJson(respData, UPGetSourceResp.class);
					if (sResp != null) {
						// The source UI config is saved under se_ui_conf followed by the source
						// id, so payData must be set.
						PrefUtils.save(context, "se_ui_conf" + payData.sourceId, JsonUtils.toJson(sResp.getSeUiConf()));
						return;
					}
					break;
				default:
					// Other codes are ignored without any result handling.
					return;
			}

			// Bodies that fail to parse, and pay responses that did not succeed, become result
			// code 2. A failed 1009 then hides the loader, is offered to handlePayResp and shows
			// the 1001 dialog. For 1011, the empty body triggers another query while attempts
			// remain.
			onPayResult(msg, 2);
		}
	}

	public void handleQueryResult(PayMessage msg, UPQueryPayResp resp) {
		if (resp != null) {
			// Success and fail end polling and hide the loader. A continue status re-queries while
			// attempts remain. Anything else, including continue with no attempts left, shows the
			// timeout message.
			if (resp.isSuccess()) {
				hideLoading();
				payData.queryResp = resp;
				onQuerySuccess(resp);
			} else if (resp.isFail()) {
				hideLoading();
				showQueryFailure(resp);
			} else if (resp.isContinue() && retryCount > 0) {
				retryQuery();
			} else {
				hideLoading();
				showTimeoutMsg(resp);
			}
		}
	}

	public void retryQuery() {
		// Decrements before sending, so the switch sees the count after this attempt.
		retryCount = (retryCount - 1);

		String params = "";

		// Without a stored pay response, the query is sent with empty params.
		UPPayResp payResp = payData.payResp;
		if (payResp != null) {
			params = payResp.getQueryParams();
		}

		float executionTime;
		// Schedule after onPayResponse resets the count to 20: queries at 19, 18 and 17 use 0.5,
		// the one at 16 uses 1.0, the one at 15 uses 2.0, and later ones use 3.0, passed as the
		// request's timeout argument.
		switch (retryCount) {
			case 16:
				executionTime = 1.0f;
				break;
			case 15:
				executionTime = 2.0f;
				break;
			case 17:
			case 18:
			case 19:
			case 20:
				executionTime = 0.5f;
				break;
			default:
				executionTime = 3.0f;
		}

		sendRequestWithTimeout("query", params, executionTime, 1011);
	}

	public void fetchAds() {
		// Default send: an empty body, code 1021 and no req_timeout.
		sendJsonDefault("getads", null, 1021);
	}

	public void showTimeoutMsg(UPQueryPayResp resp) {
		String msg = null;

		// The timeout text comes from the rules response; with no rules response, the dialog has a
		// null message.
		UPRulesResp rulesResp = payData.rulesResp;
		if (rulesResp != null) {
			msg = rulesResp.getTimeoutMsg();
		}
		showDialog(1001, LanguageStrings.instance.dialogTitle, msg, LanguageStrings.instance.confirmText, null);
	}

	public void showQueryFailure(UPQueryPayResp resp) {
		// resp must be non-null; handleQueryResult only calls this with a parsed response.
		showDialog(1001, LanguageStrings.instance.dialogTitle, resp.getFailMsg(), LanguageStrings.instance.confirmText, null);
	}

	public Drawable getDrawable(int resId) {
		return AppUtils.getDrawable(context, resId);
	}

	public void openUrl(String url) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		openWebPage(bundle);
	}

	public void openWebPage(Bundle bundle)
	{
		hideKeyboard();

		// The web page receives the bundle as its arguments and is pushed through pushView.
		UPWebView webView = new UPWebView(context);
		webView.setArguments(bundle);
		pushView(webView);
	}

	public void hideKeyboard() {
		if (context != null) {
			// Uses this view's window token, so a detached view passes a null token.
			Object manager = context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (manager instanceof InputMethodManager) {
				((InputMethodManager) manager).hideSoftInputFromWindow(this.getWindowToken(), 0);
			}
		}
	}

	public String buildSignParams(Bundle bundle) {
		String params = "";
		if (bundle != null) {
			// Example: secretKey K, verifyMethod 1 and signedData a+b give
			// cert_id=K&vrf_mode=1&signature=a%2Bb. A missing verifyMethod gives 0, missing
			// signedData gives an empty signature, and a null bundle returns an empty string.
			params = params + "cert_id=" + bundle.getString("secretKey");
			params = params + "&vrf_mode=" + bundle.getInt("verifyMethod");
			String enSignature = bundle.getString("signedData");
			if (enSignature != null) {
				params = params + "&signature=" + URLEncoder.encode(enSignature);
			} else {
				params = params + "&signature=" + URLEncoder.encode("");
			}
		}
		return params;
	}

	public String buildErrorMessage(Bundle bundle) {
		String error = null;

		if (bundle != null) {
			error = bundle.getString("errorCode");
		}

		// An empty or missing errorCode falls back to the default text; otherwise the code fills
		// errorCodeFormat.
		if (!TextUtils.isEmpty(error)) {
			return String.format(LanguageStrings.instance.errorCodeFormat, error);
		} else {
			return LanguageStrings.instance.defaultErrorText;
		}
	}

	public void finishWithCode(int stat) {
		if (context instanceof PayActivity) {
			((PayActivity) context).finishWithCode(stat);
		}
	}

	public void showLoadingDialog() {
		int logoId = R.drawable.upmp_unionpay_logo;
		DialogConfig.Style type = DialogConfig.Style.LOADING;

		// The first matching brand wins and sets the logo and, for some brands, the dialog style;
		// with no match, the default logo and LOADING style stay.
		if (payData.hasBrand("02")) { // samsung
			logoId = R.drawable.upmp_sp_02_loading;
			type = DialogConfig.Style.LOADING_SAMSUNG;
		} else if (payData.hasBrand("25")) { // xiaomi
			type = DialogConfig.Style.LOADING_MI;
		} else if (payData.hasBrand("04")) {
			logoId = R.drawable.upmp_sp_04_loading;
		} else if (payData.hasBrand("27")) {
			logoId = R.drawable.upmp_sp_27_loading;
		} else if (payData.hasBrand("29")) {
			logoId = R.drawable.upmp_sp_29_loading;
		} else if (payData.hasBrand("33")) {
			logoId = R.drawable.upmp_sp_33_loading;
		} else if (payData.hasBrand("35")) {
			logoId = R.drawable.upmp_sp_35_loading;
		} else if (payData.hasBrand("36")) {
			logoId = R.drawable.upmp_sp_36_loading;
		}

		// the same loading dialog is already showing
		if (context instanceof PayActivity && type.equals(((PayActivity) context).getDialogType())) {
			// Only the style is compared, so a second call while a loading dialog of the same
			// style is showing changes nothing, even if the text differs.
			return;
		}

		DialogConfig.Builder builder = new DialogConfig.Builder().setType(type);
		DialogConfig loadingConfig = builder.config;
		loadingConfig.iconRes = logoId;
		loadingConfig.loadingText = payData.loadingText;

		// The title is set on the same config after iconRes and loadingText; no message or
		// callback is passed.
		DialogConfig config = builder.setTitle(LanguageStrings.instance.loadingText).config;
		showConfigFor(null, config, null);
	}

	public void requestInstalment(String pan, String promotion) {
		JSONObject requestData = new JSONObject();
		try {
			// A JSON error is logged, and the request still goes out with whatever was put.
			requestData.put("pan", pan);

			if (!TextUtils.isEmpty(promotion)) {
				requestData.put("promotion", promotion);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Unlike the JSON body, promotion is always put here, even when empty, and cancel_same_req
		// is set to true.
		RequestParams params = new RequestParams();
		params.put("pan", pan);
		params.put("promotion", promotion);
		params.put("cancel_same_req", true);

		PayMessage message = new PayMessage(1018);
		message.params = params;
		// Sent with code 1018 and a zero timeout through sendJsonWithConfig.
		sendJsonWithConfig("getinstalment", requestData, message);
	}
}
