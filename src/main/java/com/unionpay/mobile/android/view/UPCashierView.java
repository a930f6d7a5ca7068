/*
 * Drives the screen where the user picks a payment app. On creation it may pay at once with a
 * usable default app from the init response. It then requests the app list (code 1014) under a
 * timeout, and once the list arrives it requests promotions (code 1016). It ends by showing the
 * list, or by falling back to a web cashier or an error dialog. Results from launched apps return
 * through handleActivityResult, which either reopens the list or polls the pay status through
 * retryQuery and handleQueryResult. The fields selectedApp, payingApp, appInfo, payWaiting and
 * payListShown are shared by all these callbacks and by the main-looper CashierHandler, which
 * turns delayed messages 10000 and 10001 into the timeout paths.
 */
package com.unionpay.mobile.android.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.unionpay.mobile.android.adapter.AdapterListeners;
import com.unionpay.mobile.android.adapter.AppListAdapter;
import com.unionpay.mobile.android.adapter.LanguageAdapter;
import com.unionpay.mobile.android.base.WeakRefHandler;
import com.unionpay.mobile.android.interfc.PayCallback;
import com.unionpay.mobile.android.languages.LanguageStrings;
import com.unionpay.mobile.android.model.Language;
import com.unionpay.mobile.android.model.PayMessage;
import com.unionpay.mobile.android.model.gson.UPInitResp;
import com.unionpay.mobile.android.model.gson.UPPayApp;
import com.unionpay.mobile.android.model.gson.UPPayAppInfoResp;
import com.unionpay.mobile.android.model.gson.UPPayAppPromotionResp;
import com.unionpay.mobile.android.model.gson.UPQueryPayResp;
import com.unionpay.mobile.android.net.NetUtils;
import com.unionpay.mobile.android.utils.CashierEvents;
import com.unionpay.mobile.android.utils.JsonUtils;
import com.unionpay.mobile.android.utils.PayAppUtils;
import com.unionpay.mobile.android.utils.PrefUtils;
import com.unionpay.mobile.android.utils.SafeClickListener;
import com.unionpay.mobile.android.widgets.PayWidgets;
import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.R;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class UPCashierView extends UPCashierBaseView {
    /**
     * Default app chosen in onCreateContent from the init response. It is cleared when isAppStale
     * says so, and while it is non-null initAppInfo does not open the list.
     */
    public UPPayApp selectedApp;
    /**
     * App most recently passed to a payment launch, set by onAppPayStart. After a failed or
     * cancelled payment it restores the list selection, and after a confirmed success it is saved
     * as the next default app.
     */
    public UPPayApp payingApp;
    /**
     * True while a non-SE flow waits for a bundle status (10004, or the 10005 timeout). Any
     * explicit choice by the user clears it.
     */
    public boolean payWaiting;
    public AppListAdapter appAdapter;
    /**
     * Built on the first onRightClick and reused on every later tap.
     */
    public PopupWindow languagePopup;
    /**
     * Chooses the page label sent by onHide: "cashier" the first time, "backCashier" after that.
     */
    public boolean firstShow = true;
    /**
     * Bound to the main looper so the delayed timeouts run on the UI thread. onDestroy nulls it,
     * which is why sendMessageDelayed and removeMessage check for null.
     */
    public CashierHandler handler = new CashierHandler(this, Looper.getMainLooper());
    /**
     * Assigned only once, by initAppInfo. Any later list, whether from the network, the cache or
     * the built-in default, is ignored.
     */
    public UPPayAppInfoResp appInfo = null;
    /**
     * Guard that lets showPayList run its body only once per view.
     */
    public boolean payListShown = false;
    public final AdapterListeners.ItemClickListener<UPPayApp> appClickListener = new AdapterListeners.ItemClickListener() {
        @Override
        public void onItemClick(final View view, final int position, final Object item) {
            final UPPayApp app = (UPPayApp) item;
            // A tap ends any wait for a default payment and marks this position as selected. It
            // then rebinds every row with the partial-update payload "1" so each row can refresh
            // its selection mark.
            UPCashierView.setPayWaiting(UPCashierView.this, false);
            PayAppUtils.setSelectedIndex(UPCashierView.this.appInfo, position);
            final AppListAdapter adapter = UPCashierView.this.appAdapter;
            if (adapter != null) {
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "1");
            }
            if (app != null) {
                UPCashierView.this.sendParams("CashierAppEvent", new String[] { "event_id", "paymentDetail", "marketLabel" },
                        new String[] { "payLogoClk", app.getAppName(), app.getDiscount() });
            }
        }
    };

    public UPCashierView(final Context context) {
        super(context);
    }

    /**
     * Static setter used by the anonymous listeners. It returns the value it stored.
     */
    public static boolean setPayWaiting(final UPCashierView view, final boolean payWaiting) {
        view.payWaiting = payWaiting;
        return payWaiting;
    }

    @Override
    public void applyTitleStyle(final View view) {
        this.setTitleText(LanguageStrings.current.titleText);
        // The right-hand title text shows the current language; tapping it opens the language
        // popup in onRightClick.
        this.setTitleRightText(Language.fromCode(super.payData.language));
    }

    @Override
    public boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only -1 (Activity.RESULT_OK) is handled. Any other result code returns false.
        if (resultCode != -1) {
            return false;
        }
        switch (requestCode) {
            case 101:
            case 102:
            // Request codes 101 to 103 read the outcome from "code", or from "pay_result" only
            // when "code" is absent.
            case 103: {
                String code = null;
                // If data is null, the call below throws and the exception is caught, so the
                // request is still reported as handled.
                try {
                    final Bundle extras = data.getExtras();
                    if (extras != null) {
                        if (extras.containsKey("code")) {
                            code = extras.getString("code");
                        }
                        else if (extras.containsKey("pay_result")) {
                            code = extras.getString("pay_result");
                        }
                        // Only "fail" and "cancel" reopen the list. Any other value, including a
                        // missing one, counts as a possible success and is checked by polling the
                        // server.
                        if ("fail".equals(code) || "cancel".equals(code)) {
                            this.sendParams("CashierResponse", CashierEvents.EVENT_RESPONSE, new String[] { "outerClResp", "fail".equals(code) ? "Fail" : "Cancel" });
                            // If the user had moved the selection away from the app that was
                            // paying, the selection goes back to that app's channel before the
                            // list reopens.
                            if (this.payingApp != null && this.appInfo != null && !this.payingApp.equals(PayAppUtils.getSelectedApp(this.appInfo))) {
                                PayAppUtils.setSelectedChannel(this.appInfo, this.payingApp.getIssChnlId());
                                if (this.appAdapter != null) {
                                    this.appAdapter.notifyItemRangeChanged(0, this.appAdapter.getItemCount(), "1");
                                }
                            }
                            this.showPayList();
                        }
                        else {
                            this.sendParams("CashierResponse", CashierEvents.EVENT_RESPONSE, new String[] { "outerSuccResp", "Success" });
                            // Allows up to 20 status queries. handleQueryResult and onRequestError
                            // (code 1011) call retryQuery again while retryCount stays above zero.
                            super.retryCount = 20;
                            this.showLoadingDialog();
                            this.retryQuery();
                        }
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                return true;
            }
            case 104: {
                try {
                    String resultData = null;
                    // With no extras the result stays "fail". With extras but no "pay_result" it
                    // becomes "cancel". Only "success" is passed on; every other outcome, and any
                    // exception, reopens the list.
                    String payResult = "fail";
                    final Bundle extras2 = data.getExtras();
                    if (extras2 != null) {
                        resultData = extras2.getString("result_data");
                        payResult = extras2.getString("pay_result", "cancel");
                    }
                    if ("success".equals(payResult)) {
                        this.notifyStatus(payResult, resultData);
                    }
                    else {
                        if (this.payingApp != null && this.appInfo != null && !this.payingApp.equals(PayAppUtils.getSelectedApp(this.appInfo))) {
                            PayAppUtils.setSelectedChannel(this.appInfo, this.payingApp.getIssChnlId());
                            if (this.appAdapter != null) {
                                this.appAdapter.notifyItemRangeChanged(0, this.appAdapter.getItemCount(), "1");
                            }
                        }
                        this.showPayList();
                    }
                }
                catch (Exception ex2) {
                    ex2.printStackTrace();
                    this.showPayList();
                }
                return true;
            }
            case 105: {
                // Every outcome here goes straight to notifyStatus, including "fail" when the
                // extras are missing or cannot be read.
                String payResult = "fail";
                String resultData = null;
                try {
                    final Bundle extras3 = data.getExtras();
                    if (extras3 != null) {
                        resultData = extras3.getString("result_data");
                        payResult = extras3.getString("pay_result", "cancel");
                    }
                }
                catch (Exception ex3) {
                    ex3.printStackTrace();
                }
                this.notifyStatus(payResult, resultData);
                return true;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public boolean handleBack() {
        this.sendSingleParam("CashierAppEvent", "event_id", "backClk");
        // Asks for confirmation under code 1004, which onPayFail maps to a "cancel" result.
        this.showMessageWithButton(1004, LanguageStrings.current.backMessage, LanguageStrings.current.title, LanguageStrings.current.backButton);
        return true;
    }

    @Override
    public void handleQueryResult(final PayMessage payMessage, final UPQueryPayResp upQueryPayResp) {
        // A null query response is ignored and the loading dialog is left as it is.
        if (upQueryPayResp == null) {
            return;
        }
        if (upQueryPayResp.isSuccess()) {
            // The paying app is saved as the default; onCreateContent later sends its channel as
            // default_app_id.
            PrefUtils.saveDefaultApp(this.context, JsonUtils.toJson(this.payingApp));
            if (this.payingApp != null) {
                this.sendParams("CashierResponse", new String[] { "event_id", "event_label", "paymentDetail" }, new String[] { "ACPResp", "ACPSucc", this.payingApp.getAppName() });
            }
            this.hideLoading();
            this.notifyStatus("success", upQueryPayResp.getReserved());
            return;
        }
        if (upQueryPayResp.isFail()) {
            this.hideLoading();
            this.showPayList();
            this.showMessage(1001, upQueryPayResp.getFailMsg(), LanguageStrings.current.title);
            return;
        }
        // The checks run in order: success, fail, continue with retries left, continue with the
        // list already shown. For example, a "continue" status with retryCount at 0 and no list on
        // screen falls to the end and reports "fail".
        if (upQueryPayResp.isContinue() && super.retryCount > 0) {
            this.retryQuery();
            return;
        }
        // Retries are used up but the user already has the list, so only the loading dialog is
        // closed.
        if (this.payListShown && upQueryPayResp.isContinue()) {
            this.hideLoading();
            return;
        }
        if (this.payingApp != null) {
            this.sendParams("CashierResponse", new String[] { "event_id", "event_label", "paymentDetail" }, new String[] { "ACPResp", "ACPFail", this.payingApp.getAppName() });
        }
        this.hideLoading();
        this.notifyResult("fail");
    }

    @Override
    public void onRequestError(final PayMessage payMessage, final int errorCode, final String errorMsg, final String extra) {
        if (payMessage == null) {
            return;
        }
        switch (payMessage.code) {
            // Code 1011 is retried while retryCount is above zero; otherwise the payment is
            // reported as failed.
            case 1011: {
                if (super.retryCount > 0) {
                    this.retryQuery();
                    return;
                }
                this.notifyResult("fail");
                return;
            }
            case 1013: {
                final UPPayApp app = payMessage.getData(UPPayApp.class);
                String message;
                String title;
                int messageCode;
                // Apps launched from the confirm button carry calling mode "03" and get dialog
                // code 1001, which goes to the base onPayFail. Other launches use 1003, which
                // onPayFail maps to "fail".
                if (app != null && "03".equals(app.getCallingMode())) {
                    message = NetUtils.getErrorText(errorCode);
                    title = LanguageStrings.current.title;
                    messageCode = 1001;
                }
                else {
                    message = NetUtils.getErrorText(errorCode);
                    title = LanguageStrings.current.title;
                    messageCode = 1003;
                }
                this.showMessage(messageCode, message, title);
                return;
            }
            // A failed list request (1014) and the list timeout (1015) both leave the switch and
            // reach the fallback below. Promotion errors (1016) are dropped.
            case 1014: {
                break;
            }
            case 1015: {
                this.sendSingleParam("APPlistResponse", "event_label", "Overtime");
                break;
            }
            case 1016: {
                return;
            }
            default: {
                super.onRequestError(payMessage, errorCode, errorMsg, extra);
                return;
            }
        }
        this.sendSingleParam("APPlistResponse", "event_label", "Fail");
        // Cancels the pending list timeout so it does not fire after this fallback has run.
        this.removeMessage(10000);
        String lastAppList = null;
        final UPInitResp initResp = super.payData.initResp;
        // The cached list is read only when there is no init response or it allows the cache.
        // Otherwise the built-in list below is used.
        if (initResp == null || initResp.isCashierUseAppCache()) {
            lastAppList = PrefUtils.getString(this.context, "last_app_list");
        }
        // Fall back to the cached app list, or to the built-in default list
        this.initAppInfo(JsonUtils.fromJson(TextUtils.isEmpty(lastAppList)
                ? "{\"app_info\":[{\"app_img\":\"https://static.example/gw/app/resources/images/payapps/pay_app_cqp.png\",\"app_name\":\"\u4e91\u95ea\u4ed8\",\"app_package\":\"com.unionpay\",\"app_package_sign\":\"5F6B3D22859624A8DE36F95D03AE2FF7581A1DAABB230C62AED9470A54414845\",\"iss_chnl_id\":\"99990000200\",\"support_version\":\"230\",\"type\":\"0\"}]}"
                : lastAppList, UPPayAppInfoResp.class));
    }

    @Override
    public void handleResponse(final PayMessage payMessage, final String response) {
        if (payMessage == null) {
            return;
        }
        switch (payMessage.code) {
            default: {
                super.handleResponse(payMessage, response);
                return;
            }
            // A parsed list cancels the timeout and is cached raw under "last_app_list" for the
            // error fallback. If the fallback has already set appInfo, initAppInfo ignores this
            // list.
            case 1014: {
                this.removeMessage(10000);
                this.sendSingleParam("APPlistResponse", "event_label", "Success");
                final UPPayAppInfoResp upPayAppInfoResp = JsonUtils.fromJson(response, UPPayAppInfoResp.class);
                if (upPayAppInfoResp != null) {
                    PrefUtils.setString(this.context, "last_app_list", response);
                    this.initAppInfo(upPayAppInfoResp);
                    return;
                }
                break;
            }
            case 1016: {
                // Promotions are merged into the loaded list, and all rows are rebound with
                // payload "2". Without appInfo the parsed response is discarded.
                final UPPayAppPromotionResp upPayAppPromotionResp = JsonUtils.fromJson(response, UPPayAppPromotionResp.class);
                if (upPayAppPromotionResp != null) {
                    if (this.appInfo != null) {
                        this.appInfo.dealPromotion(upPayAppPromotionResp);
                        this.sendParams("CashierResponse", new String[] { "event_id", "marketAppList", "marketAppNum" }, new String[] { "marketList", this.appInfo.getPromotionApps(), String.valueOf(this.appInfo.getPromAppNumber()) });
                        if (this.appAdapter != null) {
                            this.appAdapter.notifyItemRangeChanged(0, this.appAdapter.getItemCount(), "2");
                        }
                    }
                    return;
                }
                break;
            }
        }
        // Reached only when a 1014 or 1016 body fails to parse.
        this.dispatchResult(payMessage, 2);
    }

    @Override
    public void onAppLaunchFail(final UPPayApp app) {
        if (app != null) {
            this.sendSingleParam("CallingFailResponse", "paymentDetail", app.getAppName());
        }
        String message;
        String title;
        int messageCode;
        // Same split as the 1013 error case: dialog code 1001 for calling mode "03", 1003 (mapped
        // to "fail") otherwise.
        if (app != null && "03".equals(app.getCallingMode())) {
            message = LanguageStrings.current.appLaunchFailText;
            title = LanguageStrings.current.title;
            messageCode = 1001;
        }
        else {
            message = LanguageStrings.current.appLaunchFailText;
            title = LanguageStrings.current.title;
            messageCode = 1003;
        }
        this.showMessage(messageCode, message, title);
    }

    @Override
    public void launchApp(final UPPayApp app, final Intent intent, final int requestCode) {
        if (app != null) {
            // Logs the launch before the base class starts the app.
            this.sendSingleParam("CallingAPP", "paymentDetail", app.getAppName());
        }
        super.launchApp(app, intent, requestCode);
    }

    public final void initAppInfo(final UPPayAppInfoResp appInfo) {
        // Only the first non-null list is taken. This stops a late network response from replacing
        // the fallback list, or the reverse.
        if (appInfo == null || this.appInfo != null) {
            return;
        }
        this.appInfo = appInfo;
        // The first flag repeats the SE rule in onCreateContent: true for a non-SE flow or a card
        // user. The second is the card-user flag.
        PayAppUtils.applyAppInfo(this.context, this.appInfo, !super.payData.isSeFlow || super.payData.isCardUser(), super.payData.isCardUser());
        UPPayApp defaultApp;
        if (this.appInfo != null) {
            defaultApp = this.appInfo.setDefaultApp();
        }
        else {
            defaultApp = null;
        }
        // The list opens unless a default app is already being paid, or the view is still waiting
        // with a non-empty list and no default. For example, with no selectedApp, payWaiting true,
        // three apps and no default, the list waits for onPayBundle or onPayBundleAck.
        if (this.selectedApp == null && (this.appInfo == null || this.appInfo.size() == 0 || defaultApp != null || !this.payWaiting)) {
            this.showPayList();
        }
        final UPPayAppInfoResp appInfo2 = this.appInfo;
        // The promotion request carries "android", the phone model only when the init response
        // enables it, and channel ids joined by "|". For example, ids A and B give "A|B"; apps
        // with an empty id are skipped.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("os", "android");
            if (super.payData.initResp != null && super.payData.initResp.isCashierSupAndrPay()) {
                jsonObject.put("phone_model", NetUtils.getPhoneModel(this.context));
            }
            final StringBuffer sb = new StringBuffer();
            if (appInfo2 != null) {
                final List<UPPayApp> payApps = appInfo2.getPayApps();
                if (payApps != null && !payApps.isEmpty()) {
                    for (int n = 0; n < payApps.size(); ++n) {
                        final UPPayApp upPayApp = payApps.get(n);
                        if (upPayApp != null) {
                            final String issChnlId = upPayApp.getIssChnlId();
                            if (!TextUtils.isEmpty(issChnlId)) {
                                if (n > 0) {
                                    sb.append("|");
                                }
                                sb.append(issChnlId);
                            }
                        }
                    }
                }
            }
            jsonObject.put("pay_app_list", sb.toString());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        final UPInitResp initResp = super.payData.initResp;
        // The timeout comes from the init response, or 3000 when there is none.
        this.sendJsonWithCode("getpayapppromotion", jsonObject, 1016, initResp != null ? initResp.getAppPromotionTimeout() : 3000);
    }

    @Override
    public void onAppPayStart(final UPPayApp payingApp) {
        this.payingApp = payingApp;
    }

    @Override
    public void onCreateContent() {
        // For a non-SE flow the wait for a bundle status is bounded: after seQueryTimeout (default
        // 3000 ms) the handler turns message 10001 into onPayBundle with code 10005.
        if (!super.payData.isSeFlow) {
            final UPInitResp initResp = super.payData.initResp;
            long timeout;
            if (initResp != null) {
                timeout = initResp.getSeQueryTimeout();
            }
            else {
                timeout = 3000L;
            }
            this.sendMessageDelayed(10001, timeout);
        }
        this.payWaiting = !super.payData.isSeFlow;
        final Bundle arguments = this.getArguments();
        // An immediate default payment is tried only when refresh_id is missing or equals 10000.
        int refresh_id = 10000;
        if (arguments != null) {
            refresh_id = arguments.getInt("refresh_id", 10000);
        }
        if (refresh_id == 10000) {
            final List<UPPayApp> list = null;
            List<UPPayApp> realDefPayApps;
            if (super.payData.initResp != null) {
                realDefPayApps = super.payData.initResp.getRealDefPayApps();
            }
            else {
                realDefPayApps = list;
            }
            if (realDefPayApps != null && realDefPayApps.size() > 0) {
                final boolean seAllowed = !super.payData.isSeFlow || super.payData.isCardUser();
                // Takes the first app in init-response order that PayAppUtils.isAppUsable accepts.
                final Iterator<UPPayApp> iterator = realDefPayApps.iterator();
                while (iterator.hasNext()) {
                    final UPPayApp ele = iterator.next();
                    if (PayAppUtils.isAppUsable(this.context, ele, seAllowed)) {
                        this.selectedApp = ele;
                        break;
                    }
                }
            }
            // Pays at once when the app is not stale, or for any card user. Calling mode "02"
            // marks a default payment, as distinct from "03" for the confirm button.
            if (this.selectedApp != null && (!PayAppUtils.isAppStale(this.selectedApp) || super.payData.isCardUser())) {
                this.sendParams("CashierAppEvent", CashierEvents.EVENT_DEFAULT_PAY, new String[] { "toDefPay", this.selectedApp.getAppName() });
                this.selectedApp.setCallingMode("02");
                this.payByApp(this.selectedApp);
            }
        }
        // The list request is sent even while a default payment is under way, so the list is
        // available if that payment is cancelled.
        this.sendEvent("APPlistRequest");
        this.showLoadingDialog();
        final JSONObject jsonObject = new JSONObject();
        try {
            // The channel of the last app that paid successfully is sent as default_app_id.
            final UPPayApp upPayApp = JsonUtils.fromJson(PrefUtils.getDefaultApp(this.context), UPPayApp.class);
            if (upPayApp != null) {
                jsonObject.put("default_app_id", upPayApp.getIssChnlId());
            }
            if (super.payData.initResp != null && super.payData.initResp.isCashierSupAndrPay()) {
                jsonObject.put("phone_model", NetUtils.getPhoneModel(this.context));
            }
            jsonObject.put("os", "android");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.sendJsonDefault("getpayapplist", jsonObject, 1014);
        final UPInitResp initResp2 = super.payData.initResp;
        // The list timeout defaults to 2000 ms. When it expires, the handler dispatches code 1015,
        // which onRequestError answers with the cached or built-in list.
        this.sendMessageDelayed(10000, initResp2 != null ? initResp2.getAppListTimeout() : 2000L);
    }

    @Override
    public void onHide() {
        super.onHide();
        this.sendParams("CashierAppPgView", CashierEvents.EVENT_RESPONSE, new String[] { "selPayPg", this.firstShow ? "cashier" : "backCashier" });
        this.firstShow = false;
    }

    @Override
    public void onPayBundle(final PayMessage payMessage, final Bundle bundle) {
        if (payMessage == null) {
            return;
        }
        if (payMessage.code == 10004) {
            // A real status (10004) cancels the wait timer. 10005 is the timer itself, and every
            // other code is ignored.
            this.removeMessage(10001);
        }
        else if (payMessage.code != 10005) {
            return;
        }
        this.sendSingleParam("AndroidPayStatusResponse", "event_label", "Overtime");
        // Both codes end the wait and drop a stale default. If the list has not loaded yet,
        // initAppInfo will open it on arrival because payWaiting is now false.
        this.payWaiting = false;
        if (PayAppUtils.isAppStale(this.selectedApp)) {
            this.selectedApp = null;
        }
        if (this.selectedApp == null && this.appInfo != null) {
            this.showPayList();
        }
    }

    @Override
    public void onPayBundleAck(final PayMessage payMessage, final Bundle bundle) {
        if (payMessage == null) {
            return;
        }
        // Only code 10004 is handled, and only while the view is still waiting.
        if (payMessage.code == 10004) {
            this.removeMessage(10001);
            if (this.payWaiting) {
                if (super.payData.isCardUser()) {
                    // For card users, PayAppUtils picks a default row in the loaded list; when the
                    // list has exactly one app it also becomes the default. That row is rebound
                    // with the current dark-mode setting.
                    final int selectDefaultIndex = PayAppUtils.selectDefaultIndex(this.appInfo, true);
                    this.sendSingleParam("CashierResponse", "event_id", "showXXPay");
                    if (this.appInfo != null && this.appInfo.size() == 1 && this.appInfo != null) {
                        this.appInfo.setDefaultApp();
                    }
                    if (this.appAdapter != null && selectDefaultIndex >= 0) {
                        this.appAdapter.darkMode = super.payData.darkMode;
                        this.appAdapter.notifyItemChanged(selectDefaultIndex);
                    }
                }
                else if (PayAppUtils.isAppStale(this.selectedApp)) {
                    this.selectedApp = null;
                }
                if (PayAppUtils.isAppStale(this.selectedApp)) {
                    this.selectedApp.setCallingMode("02");
                    this.sendParams("CashierAppEvent", CashierEvents.EVENT_DEFAULT_PAY, new String[] { "toDefPay", this.selectedApp.getAppName() });
                    this.payByApp(this.selectedApp);
                    return;
                }
                // With no default app left and the list loaded, the user chooses from the list.
                if (this.selectedApp == null && this.appInfo != null) {
                    this.showPayList();
                }
            }
        }
    }

    @Override
    public void onPayEvent(final PayMessage payMessage) {
        // Logs the click for every event, including a null message.
        this.sendSingleParam("CashierAppEvent", "event_id", "popupClClk");
        if (payMessage == null) {
            return;
        }
        switch (payMessage.code) {}
    }

    @Override
    public void onPayFail(final PayMessage payMessage) {
        this.sendSingleParam("CashierAppEvent", "event_id", "popupCfmClk");
        if (payMessage == null) {
            return;
        }
        switch (payMessage.code) {
            default: {
                super.onPayFail(payMessage);
                return;
            }
            // Code 1003 is used by showPayList, the 1013 error and launch-failure dialogs. Code
            // 1004 is the back-confirmation dialog from handleBack.
            case 1003: {
                this.notifyResult("fail");
                return;
            }
            case 1004: {
                this.notifyResult("cancel");
                return;
            }
        }
    }

    @Override
    public void onRightClick() {
        final View titleRightTextView = this.getTitleRightTextView();
        if (this.languagePopup == null) {
            final View inflate = LayoutInflater.from(this.context).inflate(R.layout.upmp_view_languages, this, false);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
            // 1 is LinearLayoutManager.VERTICAL. The languages are listed in enum order, with the
            // current one passed to the adapter.
            linearLayoutManager.setOrientation(1);
            linearLayoutManager.setAutoMeasureEnabled(true);
            final RecyclerView recyclerView = (RecyclerView)inflate.findViewById(R.id.rv_languages);
            recyclerView.setLayoutManager(linearLayoutManager);
            final LanguageAdapter adapter = new LanguageAdapter(this.context, Arrays.asList(Language.values()), super.payData.language);
            adapter.itemClickListener = new LanguageClickListener(this);
            recyclerView.setAdapter(adapter);
            (this.languagePopup = new PopupWindow(inflate, this.getDimensionPx(R.dimen.upmp_dp_120), this.getDimensionPx(R.dimen.upmp_dp_125), true)).update();
        }
        final Rect rect = new Rect();
        titleRightTextView.getGlobalVisibleRect(rect);
        // Gravity 51 is TOP|LEFT. The popup's left edge sits 123 dp from the right screen edge,
        // and its top sits 28 dp below the top of the title text.
        this.languagePopup.showAtLocation(titleRightTextView, 51, this.context.getResources().getDisplayMetrics().widthPixels - this.getDimensionPx(R.dimen.upmp_dp_123), rect.top + this.getDimensionPx(R.dimen.upmp_dp_28));
    }

    @Override
    public void onViewReady(final View view) {
        final TextView textView = (TextView)view.findViewById(R.id.tv_cashier_label);
        final TextView textView2 = (TextView)view.findViewById(R.id.tv_cashier_order);
        final TextView textView3 = (TextView)view.findViewById(R.id.tv_cashier_amount);
        final TextView textView4 = (TextView)view.findViewById(R.id.tv_cashier_confirm);
        // Each view is looked up by id and set only if present. The order and amount placeholders
        // need an init response.
        if (textView != null) {
            textView.setText(LanguageStrings.current.labelText);
        }
        if (super.payData.initResp != null) {
            if (textView2 != null) {
                textView2.setText(super.payData.initResp.getOrderPlaceholder());
            }
            if (textView3 != null) {
                textView3.setText(super.payData.initResp.getPaymentPlaceholder());
            }
        }
        if (textView4 != null) {
            textView4.setText(LanguageStrings.current.confirmText);
            textView4.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(final View view) {
                    // Confirming ends any default-pay wait and pays with the list's selected app
                    // in calling mode "03".
                    UPCashierView.setPayWaiting(UPCashierView.this, false);
                    final UPPayApp selectedApp = PayAppUtils.getSelectedApp(UPCashierView.this.appInfo);
                    if (selectedApp != null) {
                        selectedApp.setCallingMode("03");
                        UPCashierView.this.sendParams("CashierAppEvent", new String[] {
                                "event_id", "paymentDetail", "marketLabel"
                            }, new String[] {
                                "selPayCfmClk", selectedApp.getAppName(), selectedApp.getDiscount()
                            });
                    }
                    UPCashierView.this.payByApp(selectedApp);
                }
            });
        }
        if (super.rootView != null) {
            // 8 is View.GONE. The content stays hidden until showPayList makes it visible.
            super.rootView.setVisibility(8);
        }
    }

    public void sendMessageDelayed(final int what, final long delayMillis) {
        if (this.handler != null) {
            this.handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    public void removeMessage(final int what) {
        if (this.handler != null) {
            this.handler.removeMessages(what);
        }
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
    public void onDestroy() {
        if (this.handler != null) {
            // Removes both pending timeouts before the handler is released, so neither can fire
            // after destruction.
            this.handler.removeCallbacksAndMessages(null);
            this.handler.release();
            this.handler = null;
        }
    }

    @Override
    public void showConfigFor(final PayMessage payMessage, final PayWidgets.DialogConfig dialogConfig, final PayCallback payCallback) {
        // The dialog is shown only when the host is PayActivity, but the popup event is logged in
        // every case, with a null description when the message is empty.
        if (super.context instanceof PayActivity) {
            ((PayActivity)super.context).showDialog(payMessage, dialogConfig, payCallback);
        }
        String text = null;
        if (!TextUtils.isEmpty(dialogConfig.message)) {
            text = dialogConfig.message.toString();
        }
        this.sendParams("CashierPopup", new String[] { "event_id", "errorDesc" }, new String[] { "popup", text });
    }

    public void showPayList() {
        // Runs once; later calls, including those from failed payments, return at once.
        if (this.payListShown) {
            return;
        }
        this.payListShown = true;
        this.hideLoading();
        final boolean hasSelectedApp = PayAppUtils.getSelectedApp(this.appInfo) != null;
        final UPInitResp initResp = super.payData.initResp;
        // The list needs a selected app in a non-empty appInfo. The log joins names with "&" (for
        // example "A&B") and sends the count, here "2".
        if (hasSelectedApp && this.appInfo != null && this.appInfo.size() > 0) {
            final String[] array = { "event_id", "paymentList", "paymentNum" };
            final String[] array2 = new String[3];
            array2[0] = "showPayList";
            final List<UPPayApp> payApps = this.appInfo.getPayApps();
            final StringBuffer sb = new StringBuffer();
            for (final UPPayApp upPayApp : payApps) {
                if (sb.length() != 0) {
                    sb.append("&");
                }
                if (upPayApp != null) {
                    sb.append(upPayApp.getAppName());
                }
            }
            array2[1] = sb.toString();
            array2[2] = String.valueOf(this.appInfo.size());
            this.sendParams("CashierResponse", array, array2);
            // Without rootView, the event is still logged and payListShown stays true, but nothing
            // is displayed.
            if (super.rootView != null) {
                this.appAdapter = new AppListAdapter(this.context, (this.appInfo != null) ? this.appInfo.getPayApps() : null);
                this.appAdapter.darkMode = super.payData.darkMode;
                this.appAdapter.itemClickListener = this.appClickListener;
                final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
                linearLayoutManager.setOrientation(1);
                linearLayoutManager.setAutoMeasureEnabled(true);
                final RecyclerView recyclerView = (RecyclerView)super.rootView.findViewById(R.id.rv_cashier_apps);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(this.appAdapter);
                super.rootView.setVisibility(View.VISIBLE);
                this.setAnimation(AnimationUtils.loadAnimation(this.context, R.anim.slide_bottom_in));
            }
            return;
        }
        // Without a usable list, the web cashier from the init response is opened. Without one of
        // those, an error dialog with code 1003 leads to a "fail" result.
        if (initResp != null && !TextUtils.isEmpty(initResp.getCashierWap())) {
            this.startWapPay(super.payData.initResp.getCashierWap(), super.payData.initResp.getCashierWapType());
            return;
        }
        this.showMessage(1003, NetUtils.getErrorText(2), LanguageStrings.current.title);
    }

    /**
     * Delivers the two timeouts on the main thread: 10000 becomes a 1015 result dispatch and 10001
     * an onPayBundle call with code 10005. Both carry this view's class name as source.
     */
    public static class CashierHandler extends WeakRefHandler
    {
        public CashierHandler(final UPCashierView upCashierView, final Looper looper) {
            super(upCashierView, looper);
        }

        @Override
        public void onHandleMessage(final Object o, final Message message) {
            final UPCashierView upCashierView = (UPCashierView)o;
            if (upCashierView == null || message == null) {
                return;
            }
            switch (message.what) {
                default: {
                    return;
                }
                case 10000: {
                    final PayMessage payMessage = new PayMessage(1015);
                    payMessage.source = UPCashierView.class.getName();
                    upCashierView.dispatchResult(payMessage, 4);
                    return;
                }
                case 10001: {
                    final PayMessage payMessage2 = new PayMessage(10005);
                    payMessage2.source = UPCashierView.class.getName();
                    upCashierView.onPayBundle(payMessage2, null);
                    return;
                }
            }
        }
    }
}
