/*
 * Base RelativeLayout for each payment screen shown inside PayActivity. The constructor inflates a
 * shared frame with a top spacer, an action bar, a content container and a tail logo. It then
 * inflates the subclass layout from getLayoutId into the container, wires the title bar and calls
 * setupContent. Most navigation, dialog, request and tracking helpers just forward to PayActivity
 * when the context is one, and otherwise do nothing or return null or false. A pay reply with code
 * 1008 reaches onMessage, is stored in payData and starts polling through queryPayResult; each
 * 1010 query reply then ends in the success page, a failure dialog, a timeout dialog or another
 * query. Because setupContent and hasTransparentTitle run inside this constructor, subclass field
 * initializers have not run yet when they are called.
 */
package com.unionpay.mobile.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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

import com.unionpay.mobile.android.nocard.utils.NoCardUtils;
import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.data.PayData;
import com.unionpay.mobile.pay.engine.PaymentEngine;
import com.unionpay.mobile.pay.interfc.Marker;
import com.unionpay.mobile.pay.interfc.PayBundleListener;
import com.unionpay.mobile.pay.interfc.PayErrorListener;
import com.unionpay.mobile.pay.interfc.PayStateListener;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.model.UPGetSourceResp;
import com.unionpay.mobile.pay.model.UPPayResp;
import com.unionpay.mobile.pay.model.UPQueryPayResp;
import com.unionpay.mobile.pay.net.NetManager;
import com.unionpay.mobile.pay.net.NetTask;
import com.unionpay.mobile.pay.utils.AppUtils;
import com.unionpay.mobile.pay.utils.JsonUtils;
import com.unionpay.mobile.pay.utils.SecurePrefs;
import com.unionpay.mobile.pay.utils.ViewHelper;
import com.unionpay.mobile.pay.widget.UPSmartImageView;
import com.unionpay.mobile.pay.widget.UPUnionWidgetLogo;
import com.unionpay.mobile.pay.widget.ConfirmDialog.DialogParams;
import com.unionpay.mobile.pay.widget.ConfirmDialog.DialogParams.DialogType;
import com.unionpay.network.model.NetResponse;
import com.unionpay.uppay.PayActivity;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Implements the listener interfaces itself, so showDialog passes this view as the dialog
 * listener, and network callbacks land in onMessage, onError and notifyStarted below.
 */
public abstract class UPBaseView extends RelativeLayout implements PayStateListener, PayErrorListener, Marker, PayBundleListener {
   /**
    * Taken from the hosting PayActivity and null otherwise; queryPayResult, notifyResult,
    * showLoadingDialog and onMessage read it directly, so they require a PayActivity host.
    */
   public PayData payData;
   /**
    * Filled by setArguments after construction, for example by openWebView, so it is still null
    * while setupContent runs in the constructor.
    */
   public Bundle arguments;
   public TextView titleView;
   public TextView leftTextView;
   public TextView rightTextView;
   public ImageView leftImageView;
   public UPSmartImageView logoView;
   public View titleBar;
   public UPUnionWidgetLogo tailLogo;
   public Context context;
   public PaymentEngine payEngine;
   public NetManager netManager;
   public View rootView;
   /**
    * Polling budget: onPayResponse resets it to 20 and each queryPayResult decrements it before
    * choosing a delay, so a payment sends at most 20 queries before onQueryResult shows the
    * timeout message.
    */
   public int queryRetryCount = 20;
   /**
    * Shared by all three title views: left text and left image both go to handleBack, right text
    * goes to onRightClick, and any other id is ignored.
    */
   public View.OnClickListener actionBarClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         int id = v.getId();
         if(id != R.id.tv_action_bar_left_text && id != R.id.iv_action_bar_left_image) {
            if(id == R.id.tv_action_bar_right_text) {
               UPBaseView.this.onRightClick();
            }
         } else {
            UPBaseView.this.handleBack();
         }

      }
   };

   public abstract void loadData();

   /**
    * Receives the base root (this view itself), so findViewById here searches the title bar and
    * tail logo as well as the subclass layout.
    */
   public abstract void setupContent(View view);

   /**
    * Inflated into fl_container during construction; if inflation throws, the exception is
    * swallowed and the container stays empty.
    */
   public abstract int getLayoutId();

   /**
    * Used as event_id in the page start and end events sent on attach and detach.
    */
   public abstract String getPageName();

   /**
    * Empty by default; reached only through the right title text.
    */
   public void onRightClick() {
   }

   public UPBaseView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   /**
    * Returns what setArguments stored, or null before that.
    */
   public final Bundle getArguments() {
      return this.arguments;
   }

   /**
    * Reads the launch intent extras of the hosting Activity, which are separate from the arguments
    * bundle; returns null when the context is not an Activity or it has no intent.
    */
   public Bundle getBundle() {
      if(this.context instanceof Activity) {
         Intent intent = ((Activity)this.context).getIntent();
         if(intent != null) {
            return intent.getExtras();
         }
      }

      return null;
   }

   public UPBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.context = context;
      // Outside a PayActivity, payData, netManager and payEngine stay null, so isUnionMode is
      // false and updateTailLogo skips its logo update.
      if(this.context instanceof PayActivity) {
         PayActivity rootView = (PayActivity)this.context;
         this.payData = rootView.getPayData();
         this.netManager = rootView.getNetController();
         this.payEngine = rootView.getEngineController();
      }

      // inflate with this as the root attaches the frame to this view and returns the root, so
      // rootView is this view itself.
      this.rootView = LayoutInflater.from(context).inflate(R.layout.upmp_view_base, this);
      // Called from the super constructor, so an override must not rely on subclass fields, which
      // are still unset here.
      if(this.hasTransparentTitle()) {
         View rootView1 = this.rootView.findViewById(R.id.v_transparent);
         // 0 is View.VISIBLE.
         rootView1.setVisibility(0);
         ViewGroup.LayoutParams layoutMarginLayoutParams = rootView1.getLayoutParams();
         if(layoutMarginLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)layoutMarginLayoutParams;
            // Spacer height is a third of the screen minus the status bar; for example a 2400 px
            // screen with a 72 px status bar gives 800 - 72 = 728 px.
            int maxHeight = NoCardUtils.getScreenHeight(context) / 3;
            int statusBarHeight = 0;

            try {
               if(context != null) {
                  Resources resources = context.getResources();
                  if(resources != null) {
                     // Looks up the platform status_bar_height dimen by name; when it is missing,
                     // 24 dp is converted by hand, rounding to nearest, so density 3.0 gives
                     // (int)72.5 = 72.
                     int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                     if(resourceId > 0) {
                        statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                     } else {
                        DisplayMetrics dm = resources.getDisplayMetrics();
                        if(dm != null) {
                           statusBarHeight = (int)(dm.density * 24.0F + 0.5F);
                        }
                     }
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

            // Applied only when the spacer has margin layout params; otherwise it keeps the height
            // declared in the layout.
            params.height = maxHeight - statusBarHeight;
         }
      }

      FrameLayout rootView2 = (FrameLayout)this.rootView.findViewById(R.id.fl_container);
      View child = null;

      try {
         // Inflated with no parent, then added below with MATCH_PARENT in both directions.
         child = inflate(context, this.getLayoutId(), null);
      } catch (Exception ignored) {
      }

      if(child != null) {
         rootView2.addView(child, new FrameLayout.LayoutParams(-1, -1));
      }

      // Order matters: title views are found before setupTitleBar uses them, setupContent runs
      // afterwards so a subclass can override the default title, and the tail logo is set last.
      this.initTitleViews();
      this.setupTitleBar(this.rootView);
      this.setupContent(this.rootView);
      this.updateTailLogo(this.rootView);
   }

   /**
    * Finds the tail logo view once and caches it, then refreshes it from cardCount and orderToken;
    * calling it again after payData changes repeats only the refresh.
    */
   public void updateTailLogo(View rootView) {
      if(this.tailLogo == null && rootView != null) {
         this.tailLogo = (UPUnionWidgetLogo)rootView.findViewById(R.id.view_tail_logo);
      }

      if(this.tailLogo != null && this.payData != null) {
         this.tailLogo.setLogo(this.payData.cardCount, this.payData.orderToken);
      }

   }

   /**
    * Caches the title views; any of them may be null if the layout lacks it, which is why every
    * title setter checks for null before use.
    */
   public final void initTitleViews() {
      this.titleBar = this.rootView.findViewById(R.id.view_action_bar);
      this.titleView = (TextView)this.rootView.findViewById(R.id.tv_action_bar_title);
      this.rightTextView = (TextView)this.rootView.findViewById(R.id.tv_action_bar_right_text);
      this.leftTextView = (TextView)this.rootView.findViewById(R.id.tv_action_bar_left_text);
      this.leftImageView = (ImageView)this.rootView.findViewById(R.id.iv_action_bar_left_image);
      this.logoView = (UPSmartImageView)this.rootView.findViewById(R.id.iv_action_bar_logo);
      if(this.leftImageView != null) {
         this.leftImageView.setOnClickListener(this.actionBarClickListener);
      }

      if(this.leftTextView != null) {
         this.leftTextView.setOnClickListener(this.actionBarClickListener);
      }

      if(this.rightTextView != null) {
         this.rightTextView.setOnClickListener(this.actionBarClickListener);
      }

   }

   /**
    * The non-union branch reads payData, so outside a PayActivity (no payData) the title keeps
    * its layout style. isUnionMode is false when payData is null.
    */
   public void setupTitleBar(View rootView) {
      if(this.isUnionMode()) {
         // Union mode uses the plain black back arrow and leaves background and logo as the layout
         // defines them.
         this.setTitleLeftImage(R.drawable.nav_back_black);
      } else if(this.payData != null) {
         this.setTitleBackground(this.payData.payType);
         this.setLogo(this.payData.cardCount, this.payData.orderToken);
         // The back arrow is tinted by ViewHelper using payData.bankCount.
         Drawable cardMode = ViewHelper.tintBitmapDrawable(this.context, R.drawable.nav_back, this.payData.bankCount);
         this.setTitleLeftImage(cardMode);
      }

   }

   /**
    * Like each title setter below, it re-runs initTitleViews while titleBar is still null and does
    * nothing when its target view is missing.
    */
   public void setTitleTextSize(float size) {
      if(this.titleBar == null) {
         this.initTitleViews();
      }

      if(this.titleView != null) {
         this.titleView.setTextSize(size);
      }

   }

   public void setTitleText(CharSequence text) {
      if(this.titleBar == null) {
         this.initTitleViews();
      }

      if(this.titleView != null) {
         // Setting text also makes the title visible (0 is VISIBLE), so a title hidden in the
         // layout shows once text is set.
         this.titleView.setText(text);
         this.titleView.setVisibility(0);
      }

   }

   public void setTitleBackgroundColor(int color) {
      if(this.titleBar == null) {
         this.initTitleViews();
      }

      if(this.titleBar != null) {
         this.titleBar.setBackgroundColor(color);
      }

   }

   public void setTitleBackground(int resid) {
      if(this.titleBar == null) {
         this.initTitleViews();
      }

      if(this.titleBar != null) {
         this.titleBar.setBackgroundColor(resid);
      }

   }

   public void setTitleLeftText(CharSequence text) {
      if(this.titleBar == null) {
         this.initTitleViews();
      }

      if(this.leftTextView != null) {
         this.leftTextView.setText(text);
         this.leftTextView.setVisibility(0);
      }

   }

   public void setTitleLeftTextColor(int color) {
      if(this.titleBar == null) {
         this.initTitleViews();
      }

      if(this.leftTextView != null) {
         this.leftTextView.setTextColor(color);
      }

   }

   public void setTitleRightText(CharSequence text) {
      if(this.titleBar == null) {
         this.initTitleViews();
      }

      if(this.rightTextView != null) {
         this.rightTextView.setText(text);
         this.rightTextView.setVisibility(0);
      }

   }

   public void setTitleRightTextEnabled(boolean enabled) {
      if(this.titleBar == null) {
         this.initTitleViews();
      }

      if(this.rightTextView != null) {
         this.rightTextView.setEnabled(enabled);
      }

   }

   /**
    * May return null when the layout has no right text view.
    */
   public View getTitleRightTextView() {
      if(this.titleBar == null) {
         this.initTitleViews();
      }

      return this.rightTextView;
   }

   public void setTitleRightTextColor(int color) {
      if(this.titleBar == null) {
         this.initTitleViews();
      }

      if(this.rightTextView != null) {
         this.rightTextView.setTextColor(color);
      }

   }

   public void setTitleLeftImage(int resId) {
      if(this.titleBar == null) {
         this.initTitleViews();
      }

      if(this.leftImageView != null) {
         this.leftImageView.setImageResource(resId);
         this.leftImageView.setVisibility(0);
      }

   }

   public void setTitleLeftImage(Drawable drawable) {
      if(this.titleBar == null) {
         this.initTitleViews();
      }

      if(this.leftImageView != null) {
         this.leftImageView.setImageDrawable(drawable);
         this.leftImageView.setVisibility(0);
      }

   }

   /**
    * Hides the back image (8 is GONE) and, to make up for it, gives the logo a left padding of
    * upmp_dp_24; nothing changes when there is no left image view.
    */
   public void hideLeftImage() {
      if(this.titleBar == null) {
         this.initTitleViews();
      }

      if(this.leftImageView != null) {
         this.leftImageView.setVisibility(8);
         if(this.logoView != null) {
            this.logoView.setPadding(this.getDimenPx(R.dimen.upmp_dp_24), 0, 0, 0);
         }
      }

   }

   /**
    * A defResId of 0 keeps the current image and a null url skips the remote load, so passing both
    * shows the default first and then requests the url.
    */
   public void setLogo(int defResId, String url) {
      if(this.titleBar == null) {
         this.initTitleViews();
      }

      if(this.logoView != null) {
         if(defResId != 0) {
            this.logoView.setImageResource(defResId);
         }

         if(url != null) {
            this.logoView.setImageUrl(url);
         }
      }

   }

   public void setLogoCentered() {
      if(this.titleBar == null) {
         this.initTitleViews();
      }

      if(this.logoView != null) {
         this.logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
         // WRAP_CONTENT in both directions with rule 13 (CENTER_IN_PARENT); these new params
         // replace any rules the layout gave the logo.
         RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
         lp.addRule(13);
         this.logoView.setLayoutParams(lp);
      }

   }

   /**
    * Back taps and goBack both end in closeActivity; subclasses override either one to intercept
    * back.
    */
   public void handleBack() {
      this.goBack();
   }

   /**
    * Always returns true after asking PayActivity to refresh its top view.
    */
   public boolean goBack() {
      this.closeActivity();
      return true;
   }

   /**
    * Sends the stored query params from the pay response, or an empty string when none is stored,
    * to "query" with code 1010, which onMessage routes back into onQueryResult.
    */
   public void queryPayResult() {
      --this.queryRetryCount;
      String data = this.payData.payResp != null?this.payData.payResp.getQueryParams():"";
      // polling interval grows as the remaining retries go down
      float timeClass;
      // The count is decremented before this switch; after a reset the queries see 19, 18, 17 (0.5
      // s), 16 (1 s), 15 (2 s), then 14 down to 0 (3 s).
      switch(this.queryRetryCount) {
      case 15:
         timeClass = 2.0F;
         break;
      case 16:
         timeClass = 1.0F;
         break;
      case 17:
      case 18:
      case 19:
      case 20:
         timeClass = 0.5F;
         break;
      default:
         timeClass = 3.0F;
         break;
      }

      this.sendRequest("query", data, timeClass, 1010);
   }

   /**
    * Only "success" attaches the reserved text from the query response; any other status is passed
    * unchanged as the finish type with no description.
    */
   public void notifyResult(String status) {
      boolean success = "success".equals(status);
      if(success) {
         this.startPage("success", this.payData.queryPayResp != null?this.payData.queryPayResp.getReserved():null);
      } else {
         this.startPage(status, null);
      }

   }

   /**
    * Resets the retry budget before the first query, so each new pay response gets a full 20
    * polls.
    */
   public void onPayResponse(UPPayResp resp) {
      this.payData.payResp = resp;
      this.queryRetryCount = 20;
      this.queryPayResult();
   }

   /**
    * Hook for subclasses: return true to consume a failed pay or query reply; onError then shows
    * no dialog.
    */
   public boolean handlePayResult(UPPayResp resp) {
      return false;
   }

   public void onQuerySuccess(UPQueryPayResp resp) {
      this.notifyResult("success");
   }

   /**
    * Checks run in a fixed order: success, then failure, then stop when the server says not to
    * continue or the budget is used up, otherwise poll again; a null reply is ignored.
    */
   public void onQueryResult(NetResponse response, UPQueryPayResp resp) {
      if(resp != null) {
         if(resp.isSuccess()) {
            this.hideLoading();
            this.payData.queryPayResp = resp;
            this.onQuerySuccess(resp);
            return;
         }

         if(resp.isFail()) {
            this.hideLoading();
            this.showQueryFail(resp);
            return;
         }

         // With the budget at 0, which is reached by the 20th query after a reset, a further
         // "continue" reply ends in the timeout dialog instead of a 21st query.
         if(!resp.isContinue() || this.queryRetryCount <= 0) {
            this.hideLoading();
            this.showTimeoutMessage(resp);
            return;
         }

         this.queryPayResult();
      }

   }

   public void showQueryFail(UPQueryPayResp resp) {
      // Dialog code 1001, with cancelText as title, the server failure text as message and
      // cardNumberLabel as the OK label.
      this.showMessageWithButtons(1001, LanguageStrings.current.cancelText, resp.getFailMsg(), LanguageStrings.current.cardNumberLabel, null);
   }

   public void showTimeoutMessage(UPQueryPayResp resp) {
      // Timeout text comes from rulesResp, so the message is null when those rules were never
      // loaded.
      this.showMessageWithButtons(1001, LanguageStrings.current.cancelText, this.payData.rulesResp != null?this.payData.rulesResp.getTimeoutMsg():null, LanguageStrings.current.cardNumberLabel, null);
   }

   public void openWebPage(String url) {
      Bundle bundle = new Bundle();
      bundle.putString("url", url);
      this.openWebView(bundle);
   }

   /**
    * Hides the keyboard before pushing a new UPWebView; openWebPage puts the address under the
    * "url" key.
    */
   public void openWebView(Bundle bundle) {
      this.hideKeyboard();
      UPBaseView view = new UPWebView(this.context);
      view.setArguments(bundle);
      this.pushView(view);
   }

   public void hideKeyboard() {
      if(this.context != null) {
         // Hides the soft keyboard for this view's window, if the input method service is
         // available.
         Object imm = this.context.getSystemService("input_method");
         if(imm instanceof InputMethodManager) {
            ((InputMethodManager)imm).hideSoftInputFromWindow(this.getWindowToken(), 0);
         }
      }

   }

   /**
    * Builds cert_id, vrf_mode and signature pairs where only the signature is URL-encoded; for
    * example secretKey "k", verifyMethod 2, signedData "a b" gives
    * "cert_id=k&vrf_mode=2&signature=a+b". A null bundle gives "", and a missing signature gives
    * an empty signature value.
    */
   public String buildSignParams(Bundle smsParams) {
      String ret = "";
      if(smsParams != null) {
         ret = "cert_id=" + smsParams.getString("secretKey");
         ret = ret + "&vrf_mode=" + smsParams.getInt("verifyMethod");
         String signature = smsParams.getString("signedData");
         if(signature != null) {
            // The one-argument URLEncoder.encode uses the platform default charset.
            ret = ret + "&signature=" + URLEncoder.encode(signature);
         } else {
            ret = ret + "&signature=" + URLEncoder.encode("");
         }
      }

      return ret;
   }

   public void showMessage(int what, CharSequence title, CharSequence okText) {
      this.showMessageWithSubtitle(what, title, okText, null);
   }

   /**
    * The fourth argument becomes the cancel button label; the message stays null.
    */
   public void showMessageWithSubtitle(int what, CharSequence title, CharSequence okText, CharSequence cancelText) {
      this.showMessageWithButtons(what, title, null, okText, cancelText);
   }

   public void showMessageWithButtons(int what, CharSequence title, CharSequence message, CharSequence okText, CharSequence cancelText) {
      DialogType dlgType = DialogType.MESSAGE;
      // The union message style needs both union mode and a bind id.
      if(this.isUnionMode() && this.payData.hasBindId()) {
         dlgType = DialogType.MESSAGE_UNION;
      }

      DialogParams dlgParams = (new DialogParams.Builder()).setType(dlgType).params;
      dlgParams.title = title;
      dlgParams.message = message;
      dlgParams.okText = okText;
      dlgParams.cancelText = cancelText;
      // The what code travels with the dialog to the listener; notifyStarted in this class treats
      // code 1002 as a payment failure.
      this.showDialog(new NetResponse(what), dlgParams);
   }

   public void showDialog(NetResponse response, DialogParams dlgParams) {
      this.showDialogFor(response, dlgParams, this);
   }

   /**
    * Does nothing outside a PayActivity, so no dialog appears.
    */
   public void showDialogFor(NetResponse response, DialogParams dlgParams, PayStateListener listener) {
      if(this.context instanceof PayActivity) {
         ((PayActivity)this.context).showPayDialog(response, dlgParams, listener);
      }

   }

   public void sendRequest(String url, String data, float waitTime, int notifyT) {
      // -1 means no per-request timeout is attached.
      this.sendRequestWithTimeout(url, data, waitTime, notifyT, -1);
   }

   public void sendRequestWithTimeout(String url, String data, float waitTime, int notifyT, int reqTimeout) {
      if(this.context instanceof PayActivity) {
         PayActivity activity = (PayActivity)this.context;
         // Data passes through JsonUtils.stripQuotes, then the request is tagged with the concrete
         // subclass name as requestId.
         data = JsonUtils.stripQuotes(data);
         NetResponse netResponse = new NetResponse(notifyT);
         netResponse.requestId = this.getClass().getName();
         // Only a positive timeout adds a NetTask with req_timeout.
         if(reqTimeout > 0) {
            NetTask extras = new NetTask();
            extras.put("req_timeout", reqTimeout);
            netResponse.netTask = extras;
         }

         activity.sendRequest(url, data, waitTime, netResponse);
      }

   }

   public void sendEvent(String label) {
      this.sendTrackEvent(label, null, new String[0]);
   }

   /**
    * The event is dropped entirely when subkey or subvalue is null or empty.
    */
   public void trackEvent(String key, String subkey, String subvalue) {
      if(!TextUtils.isEmpty(subkey) && !TextUtils.isEmpty(subvalue)) {
         this.sendTrackEvent(key, new String[]{subkey}, new String[]{subvalue});
      }

   }

   public void sendTrackEvent(String key, String[] subkeys, String[] subvalues) {
      if(this.context instanceof PayActivity) {
         PayActivity activity = (PayActivity)this.context;
         activity.logEvent(key, subkeys, subvalues);
      }

   }

   /**
    * Ends the payment through PayActivity.finishPayment with this type and description.
    */
   public void startPage(String type, String describe) {
      if(this.context instanceof PayActivity) {
         PayActivity activity = (PayActivity)this.context;
         activity.finishPayment(type, describe);
      }

   }

   public void pushView(UPBaseView v) {
      if(this.context instanceof PayActivity) {
         PayActivity activity = (PayActivity)this.context;
         activity.pushView(v);
      }

   }

   public void replaceView(UPBaseView v) {
      if(this.context instanceof PayActivity) {
         PayActivity activity = (PayActivity)this.context;
         activity.replaceView(v);
      }

   }

   public void openView(UPBaseView view, Class<?> cls, boolean keepLast) {
      if(this.context instanceof PayActivity) {
         PayActivity activity = (PayActivity)this.context;
         activity.switchView(view, cls, keepLast);
      }

   }

   public void closeView(Class<?> cls) {
      // Passes keepLast false to removeViewOfClass.
      this.startView(cls, false);
   }

   public void startView(Class<?> cls, boolean keepLast) {
      if(this.context instanceof PayActivity) {
         PayActivity activity = (PayActivity)this.context;
         // Removes views of this class from the PayActivity stack; keepLast is passed through
         // unchanged.
         activity.removeViewOfClass(cls, keepLast);
      }

   }

   public boolean canOpenView(Class<?> cls) {
      // True only when PayActivity already holds a view of this class.
      return this.context instanceof PayActivity?((PayActivity)this.context).hasView(cls):false;
   }

   public boolean activateView(Class<?> cls, int state) {
      return this.activateViewOf(cls, state, false);
   }

   /**
    * The found view still gets the state after an optional close, because the reference is taken
    * before removal; returns false when no view of the class exists.
    */
   public boolean activateViewOf(Class<?> cls, int state, boolean close) {
      UPBaseView fp = this.findView(cls);
      if(fp != null) {
         if(close) {
            this.closeView(cls);
         }

         fp.onActivityState(state);
         return true;
      } else {
         return false;
      }
   }

   public int getDimenPx(int resId) {
      return AppUtils.getDimensionSafe(this.context, resId);
   }

   public Drawable getDrawableRes(int resId) {
      return AppUtils.getDrawableSafe(this.context, resId);
   }

   public UPBaseView findView(Class<?> cls) {
      return this.context instanceof PayActivity?((PayActivity)this.context).findViewByClass(cls):null;
   }

   /**
    * A non-empty errorCode is formatted into interfaceFailDetailMsg, so "E12" fills its
    * placeholder; a missing or empty code gives the generic interfaceFailMsg.
    */
   public String getErrorMessage(Bundle resultBundle) {
      String errorCode = null;
      if(resultBundle != null) {
         errorCode = resultBundle.getString("errorCode");
      }

      return !TextUtils.isEmpty(errorCode)?String.format(LanguageStrings.current.interfaceFailDetailMsg, new Object[]{errorCode}):LanguageStrings.current.interfaceFailMsg;
   }

   public void setArguments(Bundle arguments) {
      this.arguments = arguments;
   }

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      this.trackPageStart();
   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      this.trackPageEnd();
   }

   /**
    * The JSON body holds pan and, when non-empty, promotion, while the NetTask extras keep both
    * values plus cancel_same_req; it is sent with code 1017 and no wait. If a put throws, the
    * exception is printed and the partial body is still sent.
    */
   public void requestInstalment(String pan, String promotion) {
      JSONObject body = new JSONObject();

      try {
         body.put("pan", pan);
         if(!TextUtils.isEmpty(promotion)) {
            body.put("promotion", promotion);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      NetTask extras = new NetTask();
      extras.put("pan", pan);
      extras.put("promotion", promotion);
      extras.put("cancel_same_req", true);
      NetResponse request = new NetResponse(1017);
      request.netTask = extras;
      this.sendJsonRequestWithRequest("getinstalment", body, request);
   }

   /**
    * Checks bind ids in the listed order and takes the first match: "02" changes both icon and
    * dialog type, "25" changes only the type, and the rest change only the icon. No match keeps
    * the default logo and LOADING.
    */
   public void showLoadingDialog() {
      int loadingResId = R.drawable.upmp_unionpay_logo;
      DialogType dialogType = DialogType.LOADING;
      if(this.payData.matchesBindId("02")) {
         loadingResId = R.drawable.upmp_sp_02_loading;
         dialogType = DialogType.LOADING_SAMSUNG;
      } else if(this.payData.matchesBindId("25")) {
         dialogType = DialogType.LOADING_MI;
      } else if(this.payData.matchesBindId("04")) {
         loadingResId = R.drawable.upmp_sp_04_loading;
      } else if(this.payData.matchesBindId("27")) {
         loadingResId = R.drawable.upmp_sp_27_loading;
      } else if(this.payData.matchesBindId("29")) {
         loadingResId = R.drawable.upmp_sp_29_loading;
      } else if(this.payData.matchesBindId("33")) {
         loadingResId = R.drawable.upmp_sp_33_loading;
      } else if(this.payData.matchesBindId("35")) {
         loadingResId = R.drawable.upmp_sp_35_loading;
      } else if(this.payData.matchesBindId("36")) {
         loadingResId = R.drawable.upmp_sp_36_loading;
      } else if(this.payData.matchesBindId("38")) {
         loadingResId = R.drawable.upmp_sp_38_loading;
      }

      // skip if the same loading dialog is already showing
      if(!(this.context instanceof PayActivity) || !dialogType.equals(((PayActivity)this.context).getDialogStatus())) {
         DialogParams.Builder builder = (new DialogParams.Builder()).setType(dialogType);
         DialogParams dlgParams = builder.params;
         dlgParams.iconRes = loadingResId;
         // The merchant id is passed as the dialog icon url.
         dlgParams.iconUrl = this.payData.merchantId;
         this.showDialogFor(null, builder.setMessage(LanguageStrings.current.loadingText).params, null);
      }

   }

   public int getStatusBarColor() {
      return this.hasTransparentTitle()?-7829368:-1;
   }

   /**
    * Default is true; it is read in the constructor and by getStatusBarColor.
    */
   public boolean hasTransparentTitle() {
      return true;
   }

   /**
    * A null netTask becomes a NetResponse with code 1000. When the task is not cancelled, JSON
    * text of at least two characters goes through stripQuotes; a cancelled task sends the raw JSON
    * text. A null data object sends "". The requestId is always replaced with the subclass name.
    */
   public void sendJsonRequestWith(String url, JSONObject data, float waitTime, NetResponse netTask) {
      if(this.context instanceof PayActivity) {
         PayActivity activity = (PayActivity)this.context;
         if(netTask == null) {
            netTask = new NetResponse(1000);
         }

         String content = "";
         if(!netTask.cancelled) {
            if(data != null) {
               content = data.toString();
               if(!TextUtils.isEmpty(content) && content.length() >= 2) {
                  content = JsonUtils.stripQuotes(content);
               }
            }
         } else if(data != null) {
            content = data.toString();
         }

         netTask.requestId = this.getClass().getName();
         activity.sendRequest(url, content, waitTime, netTask);
      }

   }

   public void sendJsonRequest(String url, JSONObject data, float waitTime, int notifyT, int reqTimeout) {
      // A null object sends an empty string; the JSON text is later passed through stripQuotes by
      // sendRequestWithTimeout.
      String content = data != null?data.toString():"";
      this.sendRequestWithTimeout(url, content, waitTime, notifyT, reqTimeout);
   }

   public void sendJsonRequestCode(String url, JSONObject data, int notifyT) {
      // Shares the no-wait path of sendJsonRequestCodeTimeout with no request timeout.
      this.sendJsonRequestCodeTimeout(url, data, notifyT, -1);
   }

   public void sendJsonRequestCodeTimeout(String url, JSONObject data, int notifyT, int reqTimeout) {
      this.sendJsonRequest(url, data, 0.0F, notifyT, reqTimeout);
   }

   public void sendJsonRequestWithRequest(String url, JSONObject data, NetResponse netTask) {
      this.sendJsonRequestWith(url, data, 0.0F, netTask);
   }

   /**
    * Both page events use the key AnPayPgView and differ only in event_type.
    */
   public void trackPageStart() {
      this.sendTrackEvent("AnPayPgView", new String[]{"event_id", "event_type"}, new String[]{this.getPageName(), "start"});
   }

   public void trackPageEnd() {
      this.sendTrackEvent("AnPayPgView", new String[]{"event_id", "event_type"}, new String[]{this.getPageName(), "end"});
   }

   public void onPageShow() {
   }

   public void onPageHide() {
   }

   /**
    * Only asks PayActivity to refresh its top view.
    */
   public void closeActivity() {
      if(this.context instanceof PayActivity) {
         PayActivity activity = (PayActivity)this.context;
         activity.refreshTopView();
      }

   }

   public UPBaseView getTopView() {
      return this.context instanceof PayActivity?((PayActivity)this.context).getTopView():null;
   }

   /**
    * From an Activity, it starts for result and returns true. From any other context, it adds
    * FLAG_ACTIVITY_NEW_TASK (268435456), which Android needs to start an Activity from a
    * non-Activity context, and starts only if resolveActivity with MATCH_DEFAULT_ONLY (65536)
    * finds a handler; requestCode is unused there. Exceptions give false.
    */
   public boolean startActivityIntent(Intent intent, int requestCode) {
      try {
         if(this.context instanceof Activity) {
            ((Activity)this.context).startActivityForResult(intent, requestCode);
            return true;
         }

         if(this.context != null) {
            intent.addFlags(268435456);
            if(this.context.getPackageManager().resolveActivity(intent, 65536) != null) {
               this.context.startActivity(intent);
               return true;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return false;
   }

   /**
    * Returns false to mean the result was not handled here.
    */
   public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
      return false;
   }

   @Override
   public void notifyStarted(NetResponse task) {
      if(task != null) {
         // 1002 is the code that onError gives to dialogs for flags 6, 8 and 9.
         if(task.code == 1002) {
            this.notifyResult("fail");
         }

      }
   }

   @Override
   public void notifyFinished(NetResponse task) {
   }

   @Override
   public void onStarted(NetResponse task, Bundle extraInfo) {
   }

   @Override
   public void onFinished(NetResponse task, Bundle extraInfo) {
   }

   /**
    * Routes into onError with no message or body.
    */
   public final void handleNetworkError(NetResponse response, int code) {
      this.onError(response, code, null, null, null);
   }

   /**
    * Dispatches on the request code; other codes are ignored here, so subclasses handle them by
    * overriding. An unparseable reply, or a pay reply that did not succeed, falls through to
    * handleNetworkError with flag 2.
    */
   @Override
   public void onMessage(NetResponse response, String data) {
      if(response != null) {
         switch(response.code) {
         case 1004:
            UPGetSourceResp sourceResp = JsonUtils.fromJson(data, UPGetSourceResp.class);
            if(sourceResp != null) {
               // The UI config is saved under a key made from the bind id, so each bind id has its
               // own entry.
               String key = "se_ui_conf" + this.payData.bindId;
               SecurePrefs.putSecureValue(this.context, key, JsonUtils.toJson(sourceResp.getSeUiConf()));
               return;
            }
            break;
         case 1008:
            UPPayResp payResp = JsonUtils.fromJson(data, UPPayResp.class);
            if(payResp != null) {
               // Keeps the raw pay reply text, which queryPayResult later sends back as the query
               // data.
               payResp.setQueryParams(data);
            }

            if(payResp != null && payResp.isSucceed()) {
               this.onPayResponse(payResp);
               return;
            }
            break;
         case 1010:
            UPQueryPayResp resp = JsonUtils.fromJson(data, UPQueryPayResp.class);
            if(resp != null) {
               this.onQueryResult(response, resp);
               return;
            }
            break;
         default:
            return;
         }

         this.handleNetworkError(response, 2);
      }

   }

   @Override
   public void onError(NetResponse response, int flag, String msg, String errTag, String jsonErrMsg) {
      if(response != null) {
         int code = response.code;
         if(code == 1004) {
            return;
         }

         // a failed query without a body is retried while retries remain
         if(code == 1010 && this.queryRetryCount > 0 && TextUtils.isEmpty(jsonErrMsg)) {
            this.queryPayResult();
            return;
         }

         if(code == 1008 || code == 1010) {
            this.hideLoading();
            if(this.handlePayResult(JsonUtils.fromJson(jsonErrMsg, UPPayResp.class))) {
               return;
            }
         }

         String btnName;
         String content;
         if(flag == 6 || flag == 8 || flag == 9) {
            btnName = LanguageStrings.current.cancelText;
            content = NoCardUtils.getDefaultText(flag);
            String positiveBtnName = LanguageStrings.current.cardNumberLabel;
            this.showMessageWithButtons(1002, btnName, content, positiveBtnName, null);
         } else {
            int eStatusCode = 1001;
            btnName = LanguageStrings.current.cancelText;
            content = NoCardUtils.resolveText(flag, msg, null);
            String positiveBtnName = LanguageStrings.current.cardNumberLabel;
            this.showMessageWithButtons(eStatusCode, btnName, content, positiveBtnName, null);
         }

      }
   }

   public void onActivityState(int state) {
   }

   /**
    * Passes the code to onCodeResult with a null result.
    */
   public void showMessageCode(int code) {
      this.onCodeResult(code, null);
   }

   public void onCodeResult(int code, String result) {
   }

   public void forwardToActivity(int state) {
      // Passes the state on to PayActivity.notifyNetworkStatus.
      if(this.context instanceof PayActivity) {
         ((PayActivity)this.context).notifyNetworkStatus(state);
      }

   }

   public void requestAds() {
      // Sends no body, so the content is an empty string; the reply comes back with code 1020.
      this.sendJsonRequestCode("getads", null, 1020);
   }

   /**
    * Dismisses whichever dialog PayActivity is showing, not only the loading dialog.
    */
   public void hideLoading() {
      if(this.context instanceof PayActivity) {
         PayActivity activity = (PayActivity)this.context;
         activity.dismissDialog();
      }

   }

   public boolean isUnionMode() {
      // Needs payData and a complete card; a missing initResp counts as union, otherwise initResp
      // must report a union user.
      return this.payData != null && this.payData.hasCompleteCard() && (this.payData.initResp == null || this.payData.initResp.isUnionUser());
   }
}
