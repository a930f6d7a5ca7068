/*
 * Runs the cashier page: it picks a payment app and hands the payment to it. loadData starts two
 * timeouts on a main-looper handler, may pay at once through a default app taken from the init
 * response, and requests the app list (code 1013). The list reply, or the cached or built-in list
 * used on failure or timeout, goes to setAppInfo. setAppInfo filters the list, decides whether to
 * show it, and requests promotions (code 1015). The shared fields autoPayPending, defaultApp,
 * selectedApp, appInfo and payListShown link these asynchronous callbacks. Together they decide
 * whether a vendor pay app is used automatically, whether the list is shown, and which app is
 * reselected after an external app returns. handleActivityResult and onQueryResult end the flow in
 * one of three ways: a result query, a result page, or the list shown again.
 */
package com.unionpay.mobile.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.unionpay.mobile.android.nocard.utils.NoCardUtils;
import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.adapter.BaseListAdapter;
import com.unionpay.mobile.pay.adapter.LanguageAdapter;
import com.unionpay.mobile.pay.adapter.PayAppAdapter;
import com.unionpay.mobile.pay.base.WeakRefHandler;
import com.unionpay.mobile.pay.interfc.PayStateListener;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.model.UPInitResp;
import com.unionpay.mobile.pay.model.UPLanguage;
import com.unionpay.mobile.pay.model.UPPayApp;
import com.unionpay.mobile.pay.model.UPPayAppInfoResp;
import com.unionpay.mobile.pay.model.UPPayAppPromotionResp;
import com.unionpay.mobile.pay.model.UPQueryPayResp;
import com.unionpay.mobile.pay.utils.AnalyticsUtils;
import com.unionpay.mobile.pay.utils.DebouncedClickListener;
import com.unionpay.mobile.pay.utils.JsonUtils;
import com.unionpay.mobile.pay.utils.PayAppUtils;
import com.unionpay.mobile.pay.utils.SecurePrefs;
import com.unionpay.mobile.pay.widget.ConfirmDialog;
import com.unionpay.network.model.NetResponse;
import com.unionpay.uppay.PayActivity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

// specific view for cashier
public class UPCashierView extends UPCashierBaseView {

    /**
     * Read and cleared only in onPageHide, so the first hide is tracked as "cashier" and every
     * later hide as "backCashier".
     */
    public boolean firstEntry = true;

    public UPCashierView(Context context) {
        super(context);
    }

    /**
     * Turns the two delayed message ids into synthetic responses. Id 10000 becomes a code 1014
     * response for handleNetworkError, and id 10001 becomes a code 10005 response for onStarted.
     * The view is held through WeakRefHandler, so a message that arrives after the view is gone
     * does nothing.
     */
    public static class CashierHandler extends WeakRefHandler {

        public CashierHandler(UPCashierView t, Looper looper) {
            super(t, looper);
        }

        @Override
        public void onMessage(Object ref, Message msg) {
            UPCashierView t = (UPCashierView) ref;
            // A null reference means the view was already released, so the message is dropped.
            if (t == null || msg == null)
                return;
            switch (msg.what) {
                case 10000: {
                    NetResponse response = new NetResponse(1014);
                    response.requestId = UPCashierView.class.getName();
                    t.handleNetworkError(response, 4);
                    break;
                }
                case 10001: {
                    NetResponse response = new NetResponse(10005);
                    response.requestId = UPCashierView.class.getName();
                    t.onStarted(response, (Bundle) null);
                    break;
                }
            }
        }
    }

    /**
     * Bound to the main looper, so both timeout callbacks run on the UI thread, where they show
     * dialogs and touch views.
     */
    public CashierHandler handler = new CashierHandler(this, Looper.getMainLooper());

    /**
     * Both helpers do nothing once onPageShow has set the handler to null.
     */
    public void sendDelayedMessage(int id, long delay) {
        if (handler != null)
            handler.sendEmptyMessageDelayed(id, delay);
    }

    public void removeDelayedMessage(int id) {
        if (handler != null)
            handler.removeMessages(id);
    }

    @Override
    public int getLayoutId() {
        return R.layout.upmp_view_cashier;
    }

    @Override
    public String getPageName() {
        return "cashier";
    }

    @Override
    public void setupContent(View view) {
        TextView label = (TextView) view.findViewById(R.id.tv_cashier_label);
        TextView order = (TextView) view.findViewById(R.id.tv_cashier_order);
        TextView payment = (TextView) view.findViewById(R.id.tv_cashier_amount);
        TextView change = (TextView) view.findViewById(R.id.tv_cashier_confirm);

        if (label != null)
            label.setText(LanguageStrings.current.moreLabel);

        // The order and amount texts are filled only when an init response exists; otherwise the
        // layout's own text stays.
        if (payData.initResp != null) {
            if (order != null)
                order.setText(payData.initResp.getOrderPlaceholder());
            if (payment != null)
                payment.setText(payData.initResp.getPaymentPlaceholder());
        }
        if (change != null) {
            change.setText(LanguageStrings.current.installmentWayText);
            // A manual confirm clears autoPayPending, so a later vendor-pay answer in onFinished
            // or onStarted no longer changes the flow. Calling mode "03" marks the choice as the
            // user's own; onError for code 1012 and onNoPayApp use it to pick message type 1001
            // instead of 1003. payByChannel is called even when no app is selected.
            change.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    autoPayPending = false;
                    UPPayApp app = PayAppUtils.getSelectedApp(appInfo);
                    if (app != null) {
                        app.setCallingMode("03");
                        sendTrackEvent("CashierAppEvent", new String[]{"event_id", "paymentDetail", "marketLabel"},
                                new String[]{"selPayCfmClk", app.getAppName(), app.getDiscount()});
                    }
                    payByChannel(app);
                }
            });
        }

        // The list panel stays hidden until showPayOptions fills it and makes it visible.
        if (rootView != null)
            rootView.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        // Without card info, timeout id 10001 is scheduled, using the init response value or 3000
        // ms. If it fires before onFinished or onStarted with code 10004 removes it, onStarted
        // gets code 10005 and stops waiting for the vendor pay check.
        if (!payData.hasCardInfo) {
            sendDelayedMessage(10001,
                payData.initResp != null ? payData.initResp.getSeQueryTimeout() : 3000L);
        }

        // True while the vendor pay availability answer is still awaited; it is cleared by
        // onStarted, by an item click or by the confirm button.
        autoPayPending = !payData.hasCardInfo;

        // A missing bundle or missing "refresh_id" counts as 10000. Only that value runs the
        // default app lookup; any other value goes straight to the list request.
        int refreshId = 10000;
        Bundle bundle = getArguments();
        if (null != bundle) {
            refreshId = bundle.getInt("refresh_id", 10000);
        }
        if (refreshId == 10000) {
            // look up default pay app
            if (payData.initResp != null) {
                List<UPPayApp> defApps = payData.initResp.getRealDefPayApps();
                if (defApps != null && defApps.size() > 0) {
                    // The vendor app is allowed while card info is still absent, or when
                    // canUseAndrPay is already true. Example: hasCardInfo false gives true
                    // whatever canUseAndrPay returns.
                    boolean allowAndrPay = !payData.hasCardInfo || payData.canUseAndrPay();
                    // The first available app in the order of the init response becomes
                    // defaultApp.
                    for (UPPayApp app : defApps) {
                        if (PayAppUtils.isAppAvailable(context, app, allowAndrPay)) {
                            defaultApp = app;
                            break;
                        }
                    }
                }
            }
            // A non-vendor default app is paid at once. A vendor default app is paid here only if
            // canUseAndrPay is already true; otherwise it stays in defaultApp, and onFinished
            // either pays it or clears it. Calling mode "02" marks an automatic default payment.
            if (defaultApp != null && (!PayAppUtils.isVendorPayApp(defaultApp) || payData.canUseAndrPay())) {
                sendTrackEvent("CashierAppEvent", AnalyticsUtils.paymentDetailKeys, new String[]{"toDefPay", defaultApp.getAppName()});
                defaultApp.setCallingMode("02");
                payByChannel(defaultApp);
            }
        }
        // The list request is sent even when a default payment has already started, so the list
        // can be shown if that payment returns fail or cancel.
        sendEvent("APPlistRequest");
        showLoadingDialog();
        JSONObject object = new JSONObject();
        try {
            // The app stored by onQueryResult after the last success is sent as default_app_id. An
            // exception while reading or putting fields is only printed, and the request still
            // goes out with whatever fields were added.
            UPPayApp app = JsonUtils.fromJson(SecurePrefs.getPackageSecureValue(context), UPPayApp.class);
            if (app != null)
                object.put("default_app_id", app.getIssChnlId());
            if (payData.initResp != null && payData.initResp.isCashierSupAndrPay())
                object.put("phone_model", NoCardUtils.getTsmVendor(context));
            object.put("os", "android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendJsonRequestCode("getpayapplist", object, 1013);
        // If the 1013 reply has not arrived in time (init response value, or 2000 ms), the handler
        // sends a 1014 response to handleNetworkError. onMessage and onError remove this timeout
        // once the reply or an error arrives.
        sendDelayedMessage(10000,
                payData.initResp != null ? payData.initResp.getAppListTimeout() : 2000L);
    }

    @Override
    public void setupTitleBar(View view) {
        setTitleText(LanguageStrings.current.defaultExtraText);
        // The right title text shows the current language label; tapping it opens the popup built
        // in onRightClick.
        setTitleRightText(UPLanguage.getLabelByType(payData.payInfo));
    }

    @Override
    public boolean goBack() {
        // Returns true so the back press is consumed and only the type 1004 dialog appears;
        // notifyStarted maps a response code of 1004 to "cancel".
        trackEvent("CashierAppEvent", "event_id", "backClk");
        showMessageWithSubtitle(1004, LanguageStrings.current.phoneLabel,
                LanguageStrings.current.cardNumberLabel, LanguageStrings.current.amountLabel);
        return true;
    }

    @Override
    public void onPageShow() {
        // Removes every pending message and drops the handler. From then on sendDelayedMessage and
        // removeDelayedMessage do nothing, so neither timeout can fire after the page is shown.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.clearRef();
            handler = null;
        }
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        sendTrackEvent("CashierAppPgView", AnalyticsUtils.eventLabelKeys,
            new String[]{"selPayPg", firstEntry ? "cashier" : "backCashier"});
        firstEntry = false;
    }

    public UPPayAppInfoResp appInfo = null;

    public final void setAppInfo(UPPayAppInfoResp info) {
        // Only the first non-null list is taken. Whichever arrives first wins: the server reply,
        // the cached list or the built-in list. Later calls are ignored.
        if (info != null && appInfo == null) {
            appInfo = info;
            // Filtering uses the same vendor allowance rule as loadData, plus canUseAndrPay as a
            // separate flag.
            PayAppUtils.filterPayApps(context, appInfo, !payData.hasCardInfo || payData.canUseAndrPay(), payData.canUseAndrPay());

            UPPayApp app = null;
            if (appInfo != null)
                app = appInfo.setDefaultApp();
            // keep defaultApp from previous step
            if (defaultApp == null && (appInfo == null || appInfo.size() == 0 || app != null || !autoPayPending))
                showPayOptions();

            JSONObject object = new JSONObject();
            try {
                object.put("os", "android");
                if (payData.initResp != null && payData.initResp.isCashierSupAndrPay())
                    object.put("phone_model", NoCardUtils.getTsmVendor(context));
                // Joins the channel ids with "|"; apps with ids A and B give "A|B".
                StringBuffer buff = new StringBuffer();
                if (appInfo != null) {
                    List<UPPayApp> list = appInfo.getPayApps();
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            app = list.get(i);
                            if (app != null) {
                                String id = app.getIssChnlId();
                                if (!TextUtils.isEmpty(id)) {
                                    if (i > 0)
                                        buff.append("|");
                                    buff.append(id);
                                }
                            }
                        }
                    }
                }
                object.put("pay_app_list", buff.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reply arrives in onMessage as code 1015. A 1015 error is ignored in onError, so
            // the list simply keeps no promotions.
            sendJsonRequestCodeTimeout("getpayapppromotion", object, 1015,
                    payData.initResp != null ? payData.initResp.getAppPromotionTimeout() : 3000);
        }
    }

    /**
     * Makes showPayOptions run at most once. onQueryResult also reads it to decide whether a
     * pending result only needs the loading dialog hidden.
     */
    public boolean payListShown = false;
    public PayAppAdapter appAdapter;
    /**
     * A tap clears autoPayPending and moves the selection. It then rebinds every row with payload
     * "1", so the adapter can redraw only the selection state.
     */
    public final BaseListAdapter.ItemClickListener<UPPayApp> appClickListener = new BaseListAdapter.ItemClickListener<UPPayApp>() {
        @Override
        public void onItemClick(View v, int index, UPPayApp app) {
            autoPayPending = false;
            PayAppUtils.setSelectedApp(appInfo, index);
            if (appAdapter != null)
                appAdapter.notifyItemRangeChanged(0, appAdapter.getItemCount(), "1");
            if (app != null)
                sendTrackEvent("CashierAppEvent", new String[]{"event_id", "paymentDetail", "marketLabel"},
                        new String[]{"payLogoClk", app.getAppName(), app.getDiscount()});
        }
    };

    /**
     * Runs only once. The list is shown when there is a selected app and a non-empty list.
     * Otherwise the cashier wap page opens if the init response names one, and failing that a type
     * 1003 message is shown.
     */
    public void showPayOptions() {
        if (payListShown)
            return;
        payListShown = true;
        hideLoading();

        UPPayApp app = PayAppUtils.getSelectedApp(appInfo);
        boolean showList = false;
        if (app != null && appInfo != null && appInfo.size() > 0) {
            showList = true;
            // App names are joined with "&" for tracking; apps A and B give "A&B", with the count
            // 2 sent alongside.
            StringBuffer names = new StringBuffer();
            for (UPPayApp payApp : appInfo.getPayApps()) {
                if (names.length() != 0)
                    names.append("&");
                if (payApp != null)
                    names.append(payApp.getAppName());
            }
            sendTrackEvent("CashierResponse", new String[]{"event_id", "paymentList", "paymentNum"},
                    new String[]{"showPayList", names.toString(), String.valueOf(appInfo.size())});
        }
        if (showList) {
            if (rootView != null) {
                List<UPPayApp> apps = null;
                if (appInfo != null)
                    apps = appInfo.getPayApps();
                appAdapter = new PayAppAdapter(context, apps);
                // The vendor key and image base URL come from payData and must be set before the
                // adapter is attached and binds its rows.
                appAdapter.vendorKey = payData.andrPayUrl;
                appAdapter.imageBaseUrl = payData.getCashierBaseUrl();
                appAdapter.listener = appClickListener;

                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                layoutManager.setAutoMeasureEnabled(true);
                RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_cashier_apps);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(appAdapter);
                rootView.setVisibility(View.VISIBLE);
                setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_bottom_in));
            }
        } else {
            if (payData.initResp != null && !TextUtils.isEmpty(payData.initResp.getCashierWap())) {
                launchWap(payData.initResp.getCashierWap(), payData.initResp.getCashierWapType());
            } else {
                String subTitle = LanguageStrings.current.cardNumberLabel;
                String message = NoCardUtils.getDefaultText(2);
                showMessage(1003, message, subTitle);
            }
        }
    }

    @Override
    public void onFinished(NetResponse response, Bundle saveData) {
        if (response == null)
            return;
        switch (response.code) {
            case 10004:
                // Code 10004 is the vendor pay answer, so the 10001 timeout is cancelled. The rest
                // runs only while no manual choice has cleared autoPayPending.
                removeDelayedMessage(10001);
                if (autoPayPending) {
                    if (payData.canUseAndrPay()) {
                        // add vendor pay when it's available
                        int index = PayAppUtils.setVendorPayAvailable(appInfo, true);
                        trackEvent("CashierResponse", "event_id", "showXXPay");
                        // if only one app in the list, select default app
                        if (appInfo != null && appInfo.size() == 1)
                            appInfo.setDefaultApp();
                        if (appAdapter != null && index >= 0) {
                            appAdapter.vendorKey = payData.andrPayUrl;
                            appAdapter.notifyItemChanged(index);
                        }
                    } else if (PayAppUtils.isVendorPayApp(defaultApp)) {
                        defaultApp = null;
                    }
                    // A vendor default app kept through the branches above is paid now; with no
                    // default and a loaded list, the list is shown.
                    if (PayAppUtils.isVendorPayApp(defaultApp)) {
                        defaultApp.setCallingMode("02");
                        sendTrackEvent("CashierAppEvent", AnalyticsUtils.paymentDetailKeys, new String[]{"toDefPay", defaultApp.getAppName()});
                        payByChannel(defaultApp);
                    } else if (defaultApp == null && appInfo != null) {
                        showPayOptions();
                    }
                }
                break;
        }
    }

    @Override
    public void onStarted(NetResponse response, Bundle saveData) {
        if (response == null)
            return;
        switch (response.code) {
            // Code 10004 cancels the 10001 timeout and then takes the same path as code 10005,
            // which comes from that timeout. Both stop waiting and drop a vendor default app.
            case 10004:
                removeDelayedMessage(10001);
                //no break here, continue to next lines
            case 10005:
                trackEvent("AndroidPayStatusResponse", "event_label", "Overtime");
                autoPayPending = false;
                // do not switch to xxpay
                if (PayAppUtils.isVendorPayApp(defaultApp))
                    defaultApp = null;
                if (defaultApp == null && appInfo != null)
                    showPayOptions();
                break;
        }
    }

    @Override
    public void onMessage(NetResponse response, String message) {
        if (null == response)
            return;
        switch (response.code) {
            case 1015:
                // A promotion reply is merged into the list and every row is rebound with payload
                // "2". If the list is not loaded yet, the promotion is dropped; a reply that
                // cannot be parsed goes to handleNetworkError.
                UPPayAppPromotionResp appPromotionResp = JsonUtils.fromJson(message, UPPayAppPromotionResp.class);
                if (appPromotionResp != null) {
                    if (appInfo != null) {
                        appInfo.dealPromotion(appPromotionResp);
                        sendTrackEvent("CashierResponse", new String[]{"event_id", "marketAppList", "marketAppNum"},
                                new String[]{"marketList", appInfo.getPromotionApps(), String.valueOf(appInfo.getPromAppNumber())});
                        if (appAdapter != null)
                            appAdapter.notifyItemRangeChanged(0, appAdapter.getItemCount(), "2");
                    }
                } else {
                    handleNetworkError(response, 2);
                }
                break;
            case 1013:
                // The list reply cancels the 10000 timeout. Its raw JSON is cached under
                // "last_app_list" for the fallback in onError, then passed to setAppInfo.
                removeDelayedMessage(10000);
                trackEvent("APPlistResponse", "event_label", "Success");

                UPPayAppInfoResp appInfoResp = JsonUtils.fromJson(message, UPPayAppInfoResp.class);
                if (appInfoResp != null) {
                    SecurePrefs.putSecureValue(context, "last_app_list", message);
                    setAppInfo(appInfoResp);
                } else {
                    handleNetworkError(response, 2);
                }
                break;
            default:
                super.onMessage(response, message);
                break;
        }
    }

    @Override
    public void onError(NetResponse response, int errCode, String message, String title, String cause) {
        if (response == null)
            return;
        switch (response.code) {
            case 1010:
                // The pay result is queried again while queryRetryCount stays positive; otherwise
                // the result is reported as "fail".
                if (queryRetryCount > 0) {
                    queryPayResult();
                } else {
                    notifyResult("fail");
                }
                break;
            case 1015:
                break;
            case 1012:
                UPPayApp app = response.castResult(UPPayApp.class);
                String msg, sub;
                int type;
                // Mode "03" marks a payment the user confirmed by hand. It gets type 1001; any
                // other mode, or no app, gets type 1003.
                if (app != null && "03".equals(app.getCallingMode())) {
                    msg = NoCardUtils.getDefaultText(errCode);
                    sub = LanguageStrings.current.cardNumberLabel;
                    type = 1001;
                } else {
                    msg = NoCardUtils.getDefaultText(errCode);
                    sub = LanguageStrings.current.cardNumberLabel;
                    type = 1003;
                }
                showMessage(type, msg, sub);
                break;
            case 1014:
                // A 1014 timeout is tracked as "Overtime" and then falls through to the 1013
                // handling, so it is also tracked as "Fail".
                trackEvent("APPlistResponse", "event_label", "Overtime");
            case 1013:
                trackEvent("APPlistResponse", "event_label", "Fail");
                removeDelayedMessage(10000);
                String jsonStr = null;
                // The cached list is used when there is no init response or the init response
                // allows the cache. If that gives nothing, a built-in one-entry list is parsed
                // instead.
                if (payData.initResp == null || payData.initResp.isCashierUseAppCache()) {
                    // get client cached app list, fail or not
                    jsonStr = SecurePrefs.getSecureValue(context, "last_app_list");
                }
                if (TextUtils.isEmpty(jsonStr))
                    jsonStr = "{\"app_info\":[" +
                            "{\"app_img\":\"/nfs/static/icon/cashierdesk/large/99990000200.png\",\"app_name\":\"云闪付\"," +
                            "\"app_package\":\"com.unionpay\",\"app_package_sign\":\"5F6B3D22859624A8DE36F95D03AE2FF7581A1DAABB230C62AED9470A54414845\"," +
                            "\"iss_chnl_id\":\"99990000200\",\"support_version\":\"230\",\"type\":\"0\"}" +
                            "]}";
                // select default app
                final UPPayAppInfoResp fromJson = JsonUtils.fromJson(jsonStr, UPPayAppInfoResp.class);
                // If a list was already set, setAppInfo ignores this fallback.
                setAppInfo(fromJson);
                break;
            default:
                super.onError(response, errCode, message, title, cause);
                break;
        }
    }

    @Override
    public void onQueryResult(NetResponse response, UPQueryPayResp result) {
        if (result != null) {
            if (result.isSuccess()) {
                // On success the launched app is saved as JSON; loadData reads it back to send
                // default_app_id on the next visit.
                SecurePrefs.putPackageSecureValue(context, JsonUtils.toJson(selectedApp));
                if (selectedApp != null)
                    sendTrackEvent("CashierResponse", new String[]{"event_id", "event_label", "paymentDetail"},
                            new String[]{"ACPResp", "ACPSucc", selectedApp.getAppName()});
                hideLoading();
                startPage("success", result.getReserved());
            } else if (result.isFail()) {
                hideLoading();
                showPayOptions();
                showMessage(1001, result.getFailMsg(), LanguageStrings.current.cardNumberLabel);
            } else if (result.isContinue() && queryRetryCount > 0) {
                queryPayResult();
            } else if (payListShown && result.isContinue()) {
                // payment list already shown, just hide loading
                hideLoading();
            } else {
                if (selectedApp != null)
                    sendTrackEvent("CashierResponse", new String[]{"event_id", "event_label", "paymentDetail"},
                            new String[]{"ACPResp", "ACPFail", selectedApp.getAppName()});
                hideLoading();
                notifyResult("fail");
            }
        }
    }

    @Override
    public void showDialogFor(NetResponse response, ConfirmDialog.DialogParams params, PayStateListener listener) {
        // The dialog is shown only when hosted by PayActivity, but the popup is tracked in every
        // case; an empty message is tracked as null.
        if (context instanceof PayActivity) {
            ((PayActivity) context).showPayDialog(response, params, listener);
        }
        sendTrackEvent("CashierPopup", new String[]{"event_id", "errorDesc"},
                new String[]{"popup", TextUtils.isEmpty(params.message) ? null : params.message.toString()});
    }

    @Override
    public void onNoPayApp(UPPayApp app) {
        if (app != null)
            trackEvent("CallingFailResponse", "paymentDetail", app.getAppName());
        String message, subTitle;
        int type;
        // Uses the same type choice as onError for code 1012: type 1001 for a mode "03" app,
        // otherwise 1003.
        if (app != null && "03".equals(app.getCallingMode())) {
            message = LanguageStrings.current.footerText;
            subTitle = LanguageStrings.current.cardNumberLabel;
            type = 1001;
        } else {
            message = LanguageStrings.current.footerText;
            subTitle = LanguageStrings.current.cardNumberLabel;
            type = 1003;
        }
        showMessage(type, message, subTitle);
    }

    @Override
    public void launchPayIntent(final UPPayApp payApp, final Intent payIntent, final int fromId) {
        if (payApp != null)
            trackEvent("CallingAPP", "paymentDetail", payApp.getAppName());
        super.launchPayIntent(payApp, payIntent, fromId);
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled here. Other results return false so the caller can handle
        // them.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                case 102:
                // The state comes from "code", or else from "pay_result". On fail or cancel, the
                // list selection goes back to the launched app if it has changed, and the list is
                // shown. Any other state, including a missing one, starts up to 20 result queries.
                // If data is null, the exception is caught and the request still counts as
                // handled.
                case 103: {
                    try {
                        String state = null;
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            if (bundle.containsKey("code"))
                                state = bundle.getString("code");
                            else if (bundle.containsKey("pay_result"))
                                state = bundle.getString("pay_result");
                            if ("fail".equals(state) || "cancel".equals(state)) {
                                sendTrackEvent("CashierResponse", AnalyticsUtils.eventLabelKeys,
                                        new String[]{"outerClResp", "fail".equals(state) ? "Fail" : "Cancel"});
                                if (selectedApp != null && appInfo != null && !selectedApp.equals(PayAppUtils.getSelectedApp(appInfo))) {
                                    PayAppUtils.selectAppByIssChnlId(appInfo, selectedApp.getIssChnlId());
                                    if (appAdapter != null)
                                        appAdapter.notifyItemRangeChanged(0, appAdapter.getItemCount(), "1");
                                }
                                showPayOptions();
                            } else {
                                sendTrackEvent("CashierResponse", AnalyticsUtils.eventLabelKeys,
                                        new String[]{"outerSuccResp", "Success"});
                                queryRetryCount = 20;
                                showLoadingDialog();
                                queryPayResult();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Without extras the result stays "fail"; without "pay_result" it is "cancel".
                // Only "success" goes to the result page; every other value, and any exception,
                // shows the list again.
                case 104: {
                    try {
                        String resultData = null;
                        String result = "fail";
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            resultData = bundle.getString("result_data");
                            result = bundle.getString("pay_result", "cancel");
                        }
                        if ("success".equals(result)) {
                            startPage(result, resultData);
                        } else {
                            if (selectedApp != null && appInfo != null && !selectedApp.equals(PayAppUtils.getSelectedApp(appInfo))) {
                                PayAppUtils.selectAppByIssChnlId(appInfo, selectedApp.getIssChnlId());
                                if (appAdapter != null)
                                    appAdapter.notifyItemRangeChanged(0, appAdapter.getItemCount(), "1");
                            }
                            showPayOptions();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showPayOptions();
                    }
                    return true;
                }
                // The result goes to startPage whatever it is, including the "fail" or "cancel"
                // defaults.
                case 105: {
                    String resultData = null;
                    String result = "fail";
                    try {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            resultData = bundle.getString("result_data");
                            result = bundle.getString("pay_result", "cancel");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startPage(result, resultData);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void notifyStarted(NetResponse response) {
        // The confirm click is always tracked. Code 1003 reports "fail", code 1004 (the back
        // dialog) reports "cancel", and other codes go to the base class.
        trackEvent("CashierAppEvent", "event_id", "popupCfmClk");
        if (response != null) {
            switch (response.code) {
                case 1003:
                    notifyResult("fail");
                    break;
                case 1004:
                    notifyResult("cancel");
                    break;
                default:
                    super.notifyStarted(response);
                    break;
            }
        }
    }

    @Override
    public void notifyFinished(NetResponse response) {
        trackEvent("CashierAppEvent", "event_id", "popupClClk");
        if (response != null) {
            int type = response.code;
        }
    }

    /**
     * Set in loadData when card info is absent. Cleared by onStarted, by an item click or by the
     * confirm button; while set, setAppInfo holds back the list.
     */
    public boolean autoPayPending;

    /**
     * defaultApp is the automatic candidate from loadData and can be cleared by the vendor pay
     * checks. selectedApp is the app last launched; it is used to restore the selection after fail
     * or cancel and is saved on success.
     */
    public UPPayApp defaultApp, selectedApp;

    @Override
    public void onAppLaunching(UPPayApp app) {
        selectedApp = app;
    }

    public PopupWindow languagePopup;

    @Override
    public void onRightClick() {
        View anchor = getTitleRightTextView();
        // The popup is built on the first tap and reused afterwards; the fourth argument makes it
        // focusable.
        if (this.languagePopup == null) {
            View root = LayoutInflater.from(context).inflate(R.layout.upmp_view_languages, this, false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setAutoMeasureEnabled(true);
            RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.rv_languages);
            recyclerView.setLayoutManager(layoutManager);
            LanguageAdapter adapter = new LanguageAdapter(context, Arrays.asList(UPLanguage.values()), payData.payInfo);
            adapter.listener = new CashierViewListener(this);
            recyclerView.setAdapter(adapter);
            this.languagePopup = new PopupWindow(root, getDimenPx(R.dimen.upmp_dp_120), getDimenPx(R.dimen.upmp_dp_125), true);
            this.languagePopup.update();
        }
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        // The popup is placed relative to the screen's top-left. Its x is the screen width minus
        // one dimension, and its y is the anchor's top plus another. Example: a 1080 px screen and
        // a 369 px dimension give x = 711.
        this.languagePopup.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT,
                context.getResources().getDisplayMetrics().widthPixels - getDimenPx(R.dimen.upmp_dp_123), rect.top + getDimenPx(R.dimen.upmp_dp_28));
    }
}
