/*
 * Starts a payment session and then hands off to the next screen. It parses the launching intent
 * into payData, sets up a native crypto handle and sends a domain-config request. If a bind id is
 * present it sends task 10002; otherwise it sends the init request and task 10004. Results return
 * through onStarted, onFinished, onMessage and onError, keyed by response.code, and these call
 * requestInit, proceed, routeNextStep and showCardOrder to choose a cashier, order, guide or
 * card-list view. The field state tracks the SE applet query, and pendingOrder defers
 * showCardOrder until that query ends. A 20-second timeout reports a network error unless a
 * navigation call cancels it first; once failed is set, the navigation, loading and dialog
 * overrides do nothing.
 */
package com.unionpay.mobile.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.unionpay.mobile.android.nocard.utils.IJniInterface;
import com.unionpay.mobile.android.nocard.utils.NoCardUtils;
import com.unionpay.mobile.pay.base.WeakRefHandler;
import com.unionpay.mobile.pay.engine.base.TsmPayEngine;
import com.unionpay.mobile.pay.interfc.PayBundleListener;
import com.unionpay.mobile.pay.interfc.PayStateListener;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.model.CardAttribute;
import com.unionpay.mobile.pay.model.UPCard;
import com.unionpay.mobile.pay.model.UPConfigsResp;
import com.unionpay.mobile.pay.model.UPGetCardResp;
import com.unionpay.mobile.pay.model.UPInitResp;
import com.unionpay.mobile.pay.model.UPPayApp;
import com.unionpay.mobile.pay.model.UPPayInfo;
import com.unionpay.mobile.pay.model.UPRulesResp;
import com.unionpay.mobile.pay.utils.AnalyticsUtils;
import com.unionpay.mobile.pay.utils.AppUtils;
import com.unionpay.mobile.pay.utils.JsonUtils;
import com.unionpay.mobile.pay.utils.SecurePrefs;
import com.unionpay.mobile.pay.widget.ConfirmDialog;
import com.unionpay.network.model.NetResponse;
import com.unionpay.uppay.PayActivity;

import java.util.Locale;

import org.json.JSONObject;

public class UPInitView extends UPBaseView {

    // 刷新id
    public int refreshId = 10000;
    // 标记是否有待处理订单
    public boolean pendingOrder = false;
    // 初始化失败标记
    public boolean failed = false;
    // 绑卡引导数据
    public UPGetCardResp cardResp = null;
    // 获取SE Applet信息状态：0 未获取，1 获取中，2 已获取
    public int state = 0;
    /**
     * Posted with what 10000 and a 20000 ms delay at the end of loadData; cancelTimeout removes
     * it, and onPageShow clears it and sets the field to null, after which cancelTimeout does
     * nothing.
     */
    public TimeoutHandler timeoutHandler = new TimeoutHandler(this, Looper.getMainLooper());


    /**
     * Runs on the main looper and holds the view through WeakRefHandler, so a pending timeout
     * message does not keep a closed view reachable.
     */
    public static class TimeoutHandler extends WeakRefHandler {

        public TimeoutHandler(UPInitView object, Looper looper) {
            super(object, looper);
        }

        @Override
        public void onMessage(Object object, Message msg) {
            UPBaseView container = (UPInitView) object;
            // Only the 10000 timeout message is handled; a null container means the referenced
            // view is no longer available.
            if (container != null && msg != null && msg.what == 10000) {
                // 处理销毁问题，销毁后不再处理
                UPBaseView currentView = container.getTopView();
                // The error goes to whatever view is on top now, not to this init view, because
                // navigation may already have moved on.
                if (currentView != null) {
                    // Code 1002 is the same code onError uses for an init network failure, so the
                    // top view handles the timeout like a lost connection; the request id and
                    // extra mark where it came from.
                    NetResponse response = new NetResponse(1002);
                    response.requestId = UPInitView.class.getName();
                    response.setExtra(UPCashierDirectView.class.getName());
                    currentView.handleNetworkError(response, 4);
                }
            }

        }

    }

    public UPInitView(Context context) {
        super(context, null);
    }

    @Override
    public int getLayoutId() {
        // No layout resource; this view only drives requests and navigation.
        return 0;
    }

    @Override
    public boolean goBack() {
        // Returning true reports the back press as handled, so back does nothing during
        // initialisation.
        return true;
    }

    @Override
    public String getPageName() {
        return "init";
    }

    @Override
    public void loadData() {
        boolean success = false;
        long handle = 0;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = activity.getIntent();
            try {
                // parseIntent fills payData from the intent; any exception counts as a failed
                // parse, and a failed parse leads to the error dialog below with default text 11.
                success = NoCardUtils.parseIntent(activity, intent, payData);
            } catch (Exception ex) {
                success = false;
            }
            // 初始化JNI环境
            handle = IJniInterface.initJNIEnv(activity,
                    1, payData.retryCount,
                    payData.matchesBindId("25") ? "mi" : "5.5",
                    payData.errorCode, AppUtils.encodeHexUpper(payData.df65));
        }

        // The locale is only derived when the intent did not supply one, and LanguageStrings is
        // switched so every later message uses it.
        if (TextUtils.isEmpty(payData.payInfo)) {
            // 语言环境
            payData.payInfo = AppUtils.getLocaleString(payData.hasBindId());
            LanguageStrings.setLanguage(payData.payInfo);
        }

        showLoadingDialog();
        // 域名更新
        JSONObject data = new JSONObject();
        try {
            // The domain request carries the encrypted tn; if encryption or any put fails, the
            // partly filled JSON is still sent.
            String encryptedTn = IJniInterface.sm2EncryptMsg(payData.retryCount, AppUtils.encodeHexUpper(payData.df65));
            String version = "5.5";
            if (payData.matchesBindId("25")) {
                version = "mi";
            }
            data.put("v", version);
            data.put("tn", encryptedTn);
            data.put("os_name", "android");
            data.put("terminal_version", "4.4.8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Code 1001 marks the domain request: onError ignores its failure, and onMessage stores a
        // valid config for later sessions.
        NetResponse response = new NetResponse(1001);
        response.url = IJniInterface.getDomainUrl(payData.retryCount);
        // directUrl makes the request go to this exact URL instead of the server URL configured
        // below.
        response.directUrl = true;
        sendJsonRequestWithRequest("domain", data, response);

        // 根据验证结果加载界面
        if (success && handle != 0 && handle != -1) {
            if (netManager != null) {
                // dfKey is used as the base address when present, with "/app/mobile/json"
                // appended; otherwise the native layer supplies the server URL.
                String serverUrl = netManager.payInfo.dfKey;
                if (!TextUtils.isEmpty(serverUrl)) {
                    serverUrl += "/app/mobile/json";
                } else {
                    // 未获取到域名则使用当前域名
                    serverUrl = IJniInterface.getServerUrl(1, netManager.payInfo.retryCount,
                            netManager.payInfo.errorCode);
                }
                netManager.serverUrl = serverUrl;
                netManager.cryptoHandle = handle;
                netManager.domainRegex = payData.tradeNo;
            }
            // With a bind id, only task 10002 is sent and its callback later calls requestInit or
            // proceed. Without one, the init request goes out at once and 10004 runs alongside it.
            if (payData.hasBindId()) {
                response = new NetResponse(10002);
                response.requestId = UPInitView.class.getName();
            } else {
                // 发送请求，获取初始化信息
                requestInit();
                // 用于统计信息查询
                sendEvent("AndroidPayStatusRequest");
                response = new NetResponse(10004);
                response.requestId = UPInitView.class.getName();
                response.extra = UPCashierView.class.getName();
            }

            sendRequest(response);
        } else {
            String title = LanguageStrings.current.cancelText;
            if (!success) {
                showMessageWithButtons(1002, title, NoCardUtils.getDefaultText(11),
                        LanguageStrings.current.cardNumberLabel, null);
            } else {
                showMessageWithButtons(1002, title, NoCardUtils.getDefaultText(10),
                        LanguageStrings.current.cardNumberLabel, null);
            }
        }

        if (timeoutHandler != null) {
            // Armed whatever the outcome above, so even the error dialog path gets a timeout
            // unless a navigation or dialog call cancels it.
            timeoutHandler.sendEmptyMessageDelayed(10000, 20000L);
        }
    }

    @Override
    public void setupContent(View view) {
        // Reads the analytics switch saved from the previous init response, so tracking follows it
        // before the new response arrives.
        initSensors(SecurePrefs.getSecureValue(context, "shence_data_flag"));

        // initSensors sets isDebug after it finishes SDK setup, so the timer starts only once the
        // SDK is set up and enabled.
        if (AnalyticsUtils.isEnabled && AnalyticsUtils.isDebug) {
            SensorsDataAPI.sharedInstance().trackTimerBegin("AnPayDur");
        }

    }

    public final void sendRequest(NetResponse response) {
        // The payment engine receives tn in the bundle; without an engine, onStarted is called
        // directly so the flow still moves on, for example 10002 goes straight to requestInit.
        if (payEngine != null) {
            Bundle data = new Bundle();
            data.putString("tn", payData.df65);
            payEngine.connectAndRequest(response, data);
        } else {
            onStarted(response, null);
        }
    }

    @Override
    public void onActivityState(int task) {
        // Marks that the view has come back from another step; the next cashier view receives
        // 10001 instead of 10000.
        refreshId = 10001;

        switch (task) {
            // 10002 and 10003 match the refresh_id values this class puts into guide bundles:
            // 10002 from proceed and onFinished, 10003 from showAddCardGuide.
            case 10002:
                proceed();
                break;
            case 10003:
                routeNextStep();
                break;
            default:
                LanguageStrings.setLanguage(payData.payInfo);
                showLoadingDialog();
                // Any other task rebuilds the native environment before a fresh init request,
                // because the session key is set on this handle when the init response arrives.
                long handle = IJniInterface.initJNIEnv((Activity) context,
                        1, payData.retryCount,
                        payData.matchesBindId("25") ? "mi" : "5.5",
                        payData.errorCode, AppUtils.encodeHexUpper(payData.df65));
                // The same 0 and -1 failure values as loadData; the init request is skipped and
                // only the error dialog is shown.
                if (handle == 0 || handle == -1) {
                    String title = LanguageStrings.current.cancelText;
                    showMessageWithButtons(1002, title, NoCardUtils.getDefaultText(10),
                            LanguageStrings.current.cardNumberLabel, null);
                    return;
                } else {
                    netManager.cryptoHandle = handle;
                }
                // 发送请求，获取初始化信息
                requestInit();
                break;
        }
    }

    public final void requestInit() {
        // 上次选择的SE卡模式
        String cardMode = SecurePrefs.getSecureValue(context, "last_pay_se_card_mode");
        // 上次选择的MPAN
        String token = SecurePrefs.getSecureValue(context, "last_pay_se_token");
        String type = "1";

        String boundCard = NoCardUtils.buildBindInfo(cardMode, token, type, null);

        // Code 1003 routes the reply to the init branch of onMessage and the failure to the 1003
        // branch of onError.
        NetResponse response = new NetResponse(1003);
        response.requestId = UPInitView.class.getName();

        final Context ctx = context;
        // 组装信息，发送初始化请求
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("tn", payData.df65);
            dataObj.put("locale", payData.payInfo);
            dataObj.put("terminal_version", "4.4.8");
            dataObj.put("terminal_resolution", NoCardUtils.getScreenSize(ctx));
            dataObj.put("os_name", "android");
            dataObj.put("os_version", Build.VERSION.RELEASE.trim());
            dataObj.put("device_model", AppUtils.sanitize(NoCardUtils.getDeviceModel()));
            dataObj.put("terminal_type", "1");
            // Each optional device probe has its own try, so one failing probe leaves only that
            // key out instead of cutting the rest of the request short.
            try {
                dataObj.put("time_zone", AppUtils.sanitize(NoCardUtils.getTimeZoneName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                dataObj.put("network_mode", NoCardUtils.getNetworkType(ctx));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                dataObj.put("baseband_version", AppUtils.sanitize(NoCardUtils.getRadioVersion()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                dataObj.put("support_map",
                        NoCardUtils.getNfcStatus(ctx, "000"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            dataObj.put("se_map", "000");
            dataObj.put("root", NoCardUtils.isRooted() ? "1" : "0");
            dataObj.put("country",
                    AppUtils.sanitize(Locale.getDefault().getCountry()));
            String packageName = "";
            if (ctx instanceof Activity) {
                Activity activity = (Activity) ctx;
                try {
                    packageName = activity.getPackageName();
                    if (packageName == null) {
                        packageName = "";
                    }
                } catch (Exception ex) {
                }
            }
            dataObj.put("package", AppUtils.sanitize(packageName));

            // If no location is available, latitude and longitude are sent as empty strings, still
            // passed through sanitize.
            Location location = NoCardUtils.getLocation(ctx);
            String latitude = "";
            if (location != null) {
                latitude = (Double.valueOf(location.getLatitude())).toString();
            }
            dataObj.put("latitude", AppUtils.sanitize(latitude));

            location = NoCardUtils.getLocation(ctx);
            String longitude = "";
            if (location != null) {
                longitude = (Double.valueOf(location.getLongitude())).toString();
            }
            dataObj.put("longitude", AppUtils.sanitize(longitude));
            TelephonyManager telMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String localNumber = "";
            // getLine1Number can throw, for example without phone permission; the number then
            // stays empty.
            try {
                localNumber = telMgr.getLine1Number();
            } catch (Exception ex) {
            }
            dataObj.put("tel", AppUtils.sanitize(localNumber));

            // Without a bind id, the default app saved in the package preferences is sent. With
            // one, either the stored default card or, if none, the token list built from
            // payData.cardAttributes is sent, plus the card fields when hasCompleteCard is true.
            if (TextUtils.isEmpty(payData.bindId)) {
                String json = SecurePrefs.getPackageSecureValue(ctx);
                UPPayApp payApp = JsonUtils.fromJson(json, UPPayApp.class);
                if (payApp != null) {
                    dataObj.put("default_app_id", payApp.getIssChnlId());
                    dataObj.put("default_app_show_type",
                            payApp.getShowType());
                }
            } else {
                if (TextUtils.isEmpty(boundCard)) {
                    String tokenList = NoCardUtils.buildTokenList(payData.cardAttributes, ctx);
                    if (!TextUtils.isEmpty(tokenList)) {
                        dataObj.put("cards", tokenList);
                    }
                } else {
                    dataObj.put("default_card", boundCard);
                }

                if (payData.hasCompleteCard()) {
                    dataObj.put("cell_user_id", payData.pan);
                    dataObj.put("seid", payData.expiryDate);
                    dataObj.put("signature", payData.cvn2);
                    dataObj.put("sign_cert_id", payData.phoneNo);
                }

                dataObj.put("isSupportTsmAddCard",
                        payData.skipBind ? "1" : "0");
                dataObj.put("limitSeType",
                        AppUtils.mapBankCode(payData.bindId));
            }

            dataObj.put("phone_model",
                    NoCardUtils.getTsmVendor(ctx));
            dataObj.put("packageId", "3");
            dataObj.put("mchntAppInfo",
                    AppUtils.getCallingAppInfo(ctx));
            dataObj.put("business_version", "1111111");
            String pkgName = AppUtils.getReferrer(ctx);
            boolean isAppCall = false;
            if (ctx instanceof Activity) {
                Activity activity = (Activity) ctx;
                Intent intent = activity.getIntent();
                if (intent != null) {
                    Uri uri = intent.getData();
                    // An intent carrying a URI with a scheme counts as a call from another app, so
                    // calling_mode is "1"; otherwise it is "0".
                    if (uri != null && uri.getScheme() != null) {
                        isAppCall = true;
                    }
                }
            }
            dataObj.put("calling_mode", isAppCall ? "1" : "0");
            dataObj.put("calling_pkg_name", pkgName);
            String signature = AppUtils.getSignatureSha256(ctx, pkgName);
            dataObj.put("calling_pkg_sign", signature);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // 转化成json格式的报文
        String body = dataObj.toString();
        if (netManager != null) {
            sendEvent("InitRequest");
            // The body goes out over the secure channel on the network manager; without a manager
            // the init is reported as a network error with type 5.
            netManager.initSecureChannel(response, body);
        } else {
            handleNetworkError(response, 5);
        }
    }

    @Override
    public void onStarted(NetResponse response, Bundle extras) {
        if (response != null) {
            switch (response.code) {
                // 10002 and 10007 both end the SE query and go on to the init request; with no
                // payEngine, startRequest and sendRequest arrive here directly.
                case 10002:
                case 10007:
                    state = 2;
                    requestInit();
                    break;
                case 10006:
                    state = 2;
                    // Only a showCardOrder that was waiting on this query opens the order view;
                    // otherwise the result is just recorded in state.
                    if (pendingOrder) {
                        pendingOrder = false;
                        hideLoading();

                        // 切换界面
                        replaceView(new UPOrderView(context));
                    }
                    break;
                case 10004:
                    // Reaching this path for 10004 is tracked as a failed status request, while
                    // onFinished tracks success.
                    trackEvent("AndroidPayStatusResponse", "event_label", "Fail");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFinished(NetResponse response, Bundle extras) {
        if (response != null) {
            switch (response.code) {
                case 10002:
                    // A finished 10002 without a bind id is ignored.
                    if (!payData.hasBindId()) {
                        return;
                    }

                    if (payData.matchesBindId("25")) {
                        requestInit();
                    } else {
                        // canPay decides between continuing the payment with proceed and pushing
                        // the guide view, whose refresh_id 10002 brings control back through
                        // onActivityState.
                        boolean enable = payData.canPay();
                        if (enable) {
                            // 继续支付流程
                            proceed();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("refresh_id", 10002);
                            showGuide(bundle);
                        }
                    }
                    break;
                case 10006:
                    state = 2;
                    if (pendingOrder) {
                        pendingOrder = false;
                        // Unlike onStarted, the finished path runs the full showCardOrder logic
                        // now that state is 2.
                        showCardOrder();
                    }
                    break;
                case 10007:
                    state = 2;
                    requestInit();
                    break;
                case 10004:
                    sendTrackEvent("AndroidPayStatusResponse", new String[]
                                    {"event_label", "androidpayDetail"},
                            new String[]{"Success", payData.andrPayUrl});
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onError(NetResponse response, int stype, String desc, String code, String errorDesc) {
        if (response != null) {
            switch (response.code) {
                case 1001:
                    // 域名更新失败不影响正常支付流程
                    return;
                case 1002:
                    trackEvent("InitResponse", "event_label", "Fail");
                    showMessageWithButtons(1002, LanguageStrings.current.payExceptionMsg, LanguageStrings.current.networkPoorMsg,
                            LanguageStrings.current.cardNumberLabel, null);
                    // Setting failed after the dialog freezes later navigation so the dialog
                    // cannot be replaced.
                    failed = true;
                    return;
                case 1003:
                    // The init failure is tracked with its resolved message, then falls through to
                    // the generic dialog below.
                    trackEvent("InitResponse", "event_label", NoCardUtils.resolveText(stype, desc, null));
                    break;
                case 1004:
                    super.onError(response, stype, desc, code, errorDesc);
                    return;
                case 1007:
                    // A failed guide query still shows the guide, with scene "03" because the
                    // response is null.
                    showAddCardGuide(null);
                    return;
                case 1016:
                    hideLoading();
                    replaceView(new UPUnionOrderView(context));
                    return;
                default:
                    break;
            }
            // Reached by 1003 and by any code not listed above.
            showMessageWithButtons(1002, LanguageStrings.current.cancelText, NoCardUtils.resolveText(stype, desc, null),
                    LanguageStrings.current.cardNumberLabel, null);
        }

    }

    public final void proceed() {
        // When canPay is false, the guide is pushed with refresh_id 10002 so a return re-enters
        // here through onActivityState.
        if (payData.canPay()) {
            // 继续支付流程
            String mode = SecurePrefs.getSecureValue(context, "last_pay_se_card_mode");
            String token = SecurePrefs.getSecureValue(context, "last_pay_se_token");

            int taskId;
            // The && pair binds tighter than the ||, so a stored mode and token together, or a
            // complete card, take the first branch. For example, an empty mode, a set token and a
            // complete card still take it.
            if (!TextUtils.isEmpty(mode) && !TextUtils.isEmpty(token) || payData.hasCompleteCard()) {
                requestInit();
                // The init request is always sent first here; the SE query 10006 is added only
                // when installment is available, and its result drives showCardOrder through
                // pendingOrder.
                if (!payData.isInstallmentAvailable()) {
                    return;
                }
                taskId = 10006;
            } else {
                // Without stored card info, the init is either sent at once or deferred: task
                // 10007 ends in requestInit from onStarted or onFinished.
                if (!payData.isInstallmentAvailable()) {
                    requestInit();
                    return;
                }
                taskId = 10007;
            }

            startRequest(taskId);
        } else {
            // 引导用户
            Bundle bundle = new Bundle();
            bundle.putInt("refresh_id", 10002);
            showGuide(bundle);
        }
    }

    public final void routeNextStep() {
        // The union path needs a union user holding both a normal card and at least one union
        // card. With no default card it fetches the card list (1006); otherwise it asks for rules
        // on the default card (1016).
        if (payData.initResp != null && payData.initResp.isUnionUser()) {
            boolean hasStdCard = payData.isNormalCard();
            boolean hasUnionCard = payData.unionCardCount > 0;
            if (hasStdCard && hasUnionCard) {
                if (payData.initResp != null && payData.initResp.getDefaultCard() == null) {
                    showLoadingDialog();
                    sendJsonRequestCode("getcard", null, 1006);
                    return;
                }
                showLoadingDialog();
                JSONObject dataObj = new JSONObject();
                try {
                    UPCard defaultCard = payData.initResp != null ? payData.initResp.getDefaultCard() : null;
                    String bindId = defaultCard != null ? defaultCard.getBindId() : null;
                    dataObj.put("first_pay_flag", "1");
                    dataObj.put("card", bindId);
                    dataObj.put("pay_type", "1");
                    dataObj.put("pay_mode", "2");
                    dataObj.put("carrier_tp", AppUtils.mapBankCode(payData.andrPayUrl));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                sendJsonRequestCode("rules", dataObj, 1016);
                return;
            }
        } else if (payData.isInstallmentAvailable()) {
            showCardOrder();
            return;
        }

        // All other cases show the add-card guide, reusing a cached response when one exists and
        // otherwise querying with code 1007.
        if (cardResp != null) {
            showAddCardGuide(cardResp);
            return;
        }
        showLoadingDialog();
        sendJsonRequestCode("getcard", null, 1007);
    }

    public final void startRequest(int taskId) {
        showLoadingDialog();
        NetResponse netResponse = new NetResponse(taskId);
        netResponse.requestId = UPInitView.class.getName();
        if (payEngine != null) {
            // state 1 tells showCardOrder a query is already running, so it only sets pendingOrder
            // instead of starting a second one.
            state = 1;

            TsmPayEngine engine = payEngine.tsmEngine;
            if (engine != null) {
                // The TSM engine is preferred; otherwise the engine callback is told the request
                // started, and with no engine at all the local onStarted handles the code.
                engine.acquireSeAppList(netResponse);
            } else {
                PayBundleListener callback = payEngine.callback;
                if (callback != null) {
                    callback.onStarted(netResponse, null);
                }
            }
        } else {
            onStarted(netResponse, null);
        }
    }

    /**
     * Removes only the 10000 timeout message.
     */
    public void cancelTimeout() {
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(10000);
        }
    }

    @Override
    public void pushView(final UPBaseView view) {
        if (failed) {
            return;
        }

        cancelTimeout();
        // Each navigation out of this view records the anPayLoad timer event, which measures load
        // time.
        AnalyticsUtils.trackTimerEvent("anPayLoad");
        if (context instanceof PayActivity) {
            final PayActivity activity = (PayActivity) context;
            // The new view is switched in with this class passed to PayActivity, unlike
            // replaceView, which replaces the current view.
            activity.switchView(view, UPInitView.class, false);
        }
    }

    @Override
    public void startView(Class<?> clazz, boolean refresh) {
        if (failed) {
            return;
        }

        cancelTimeout();
        super.startView(clazz, refresh);
    }

    @Override
    public void replaceView(final UPBaseView view) {
        if (failed) {
            return;
        }

        cancelTimeout();
        AnalyticsUtils.trackTimerEvent("anPayLoad");
        if (context instanceof PayActivity) {
            final PayActivity activity = (PayActivity) context;
            activity.replaceView(view);
        }
    }

    public final void showGuide(Bundle data) {
        hideLoading();

        // The union guide view is chosen in union mode; the bundle's refresh_id tells the guide
        // which step to resume.
        UPBaseView view = isUnionMode() ? new UPUnionGuideView(context) : new UPGuideView(context);
        view.setArguments(data);
        pushView(view);
    }

    @Override
    public void hideLoading() {
        if (failed) {
            return;
        }

        super.hideLoading();
    }

    @Override
    public void closeActivity() {
        if (failed) {
            return;
        }

        cancelTimeout();
        super.closeActivity();
    }

    @Override
    public void showDialogFor(NetResponse response, ConfirmDialog.DialogParams params, PayStateListener listener) {
        if (failed) {
            return;
        }

        cancelTimeout();
        if (context instanceof PayActivity) {
            final PayActivity activity = (PayActivity) context;
            activity.showPayDialog(response, params, listener);
        }
    }

    @Override
    public void notifyStarted(NetResponse response) {
        if (response != null) {
            // Only non-null responses go to the parent.
            super.notifyStarted(response);
        }
    }

    @Override
    public void notifyFinished(NetResponse response) {
        // 不转交父类处理
    }

    @Override
    public void onMessage(NetResponse response, String message) {
        if (response != null) {
            switch (response.code) {
                case 1003:
                    // A null parse skips to the network error with type 2; every other path
                    // returns from this case.
                    UPInitResp initResp = JsonUtils.fromJson(message, UPInitResp.class);
                    trackEvent("InitResponse", "event_label", "Success");
                    if (initResp == null) {
                        break;
                    }

                    // The analytics switch is saved for the next launch, read in setupContent, and
                    // applied now.
                    SecurePrefs.putSecureValue(context, "shence_data_flag", initResp.getScSwitch());
                    initSensors(initResp.getScSwitch());
                    payData.initResp = initResp;
                    // 更新会话id
                    netManager.sessionId = initResp.getSid();
                    netManager.extraInfo = initResp.getSecret();
                    String secret = initResp.getSecret();
                    initResp.getSecSign();
                    NoCardUtils.setSessionKey(netManager.cryptoHandle, secret);
                    if (payData.matchesBindId("25")) {
                        hideLoading();
                        replaceView(new UPMiView(context));
                    } else if (payData.hasBindId()) {
                        // Routing runs first, then a getsource request with finished set, whose
                        // reply goes to the parent through the 1004 case.
                        routeNextStep();
                        JSONObject reqJson = new JSONObject();
                        try {
                            reqJson.put("carrier_tp", AppUtils.mapBankCode(payData.bindId));
                        } catch (Exception ex) {
                        }
                        NetResponse sourceRequest = new NetResponse(1004);
                        sourceRequest.finished = true;
                        sendJsonRequestWithRequest("getsource", reqJson, sourceRequest);
                    } else if (initResp.isCashier()) {
                        UPCashierView view = new UPCashierView(context);
                        Bundle bundle = new Bundle();
                        bundle.putInt("refresh_id", refreshId);
                        view.setArguments(bundle);
                        pushView(view);
                    } else if (initResp.isDirectApp()) {
                        // 直接跳转
                        UPCashierDirectView view = new UPCashierDirectView(context);
                        if (context instanceof PayActivity) {
                            PayActivity activity = (PayActivity) context;
                            activity.pushView(view);
                        }
                    } else {
                        // 其它情况引导
                        showMessage(1002, LanguageStrings.current.pleaseUseAppHint, LanguageStrings.current.cardNumberLabel);
                    }
                    return;
                case 1004:
                    super.onMessage(response, message);
                    return;
                case 1005:
                    UPGetCardResp listResp = JsonUtils.fromJson(message, UPGetCardResp.class);
                    if (listResp != null) {
                        payData.setCardResp(listResp);
                        UPGetCardResp storedResp = payData.getCardResp;
                        if (storedResp != null) {
                            // The first enabled card is preselected before the order view opens.
                            storedResp.setFirstEnabledCardSelected();
                        }

                        hideLoading();
                        UPBaseView view = new UPOrderView(context);
                        replaceView(view);
                        return;
                    }
                    break;
                case 1006:
                    UPGetCardResp bankResp = JsonUtils.fromJson(message, UPGetCardResp.class);
                    if (bankResp != null) {
                        payData.setCardResp(bankResp);
                        hideLoading();
                        replaceView(new UPUnionCardListView(context));
                        return;
                    }
                    break;
                case 1007:
                    UPGetCardResp guideResp = JsonUtils.fromJson(message, UPGetCardResp.class);
                    if (guideResp != null) {
                        showAddCardGuide(guideResp);
                        return;
                    }
                    break;
                case 1001:
                    UPConfigsResp configsResp = JsonUtils.fromJson(message, UPConfigsResp.class);
                    if (configsResp != null) {
                        // The config is saved together with the mode and tn it was checked
                        // against, so it can be matched to them later; an invalid config is
                        // dropped without error.
                        if (configsResp.isValid(payData.retryCount, payData.df65)) {
                            SecurePrefs.putSecureValue(context, "pref_domain_info", JsonUtils.toJson(configsResp));
                            SecurePrefs.putSecureValue(context, "pref_domain_mode", String.valueOf(payData.retryCount));
                            SecurePrefs.putSecureValue(context, "pref_domain_tn", payData.df65);
                        }
                        return;
                    }
                    break;
                case 1016:
                    UPRulesResp rulesResp = JsonUtils.fromJson(message, UPRulesResp.class);
                    if (rulesResp != null) {
                        // The default card is marked selected and set as the only card before the
                        // rules are attached, so the union order view opens on it.
                        UPCard defaultCard = payData.getDefaultCard();
                        if (defaultCard != null) {
                            defaultCard.setSelected(true);
                        }
                        payData.setSingleCard(defaultCard);
                        payData.setRules(rulesResp, defaultCard);

                        hideLoading();
                        UPBaseView view = new UPUnionOrderView(context);
                        replaceView(view);
                        return;
                    }
                    break;
                default:
                    // Codes not listed here are ignored instead of being reported as errors.
                    return;
            }
            // Reached only when a listed response failed to parse or had nothing to show.
            handleNetworkError(response, 2);
        }
    }

    public final void initSensors(String shenceSwitch) {
        // "0" turns analytics off. For the one package name checked here, a separately stored flag
        // must equal "1", and every other caller is enabled.
        if ("0".equals(shenceSwitch)) {
            AnalyticsUtils.isEnabled = false;
        } else {
            String packageName = AppUtils.getPackageName2(context);
            if ("com.unionpay.tsmservice.mi".equals(packageName)) {
                String flag = SecurePrefs.getSecureValue(context, "tsm_shence_data_flag");
                AnalyticsUtils.isEnabled = "1".equals(flag);
            } else {
                AnalyticsUtils.isEnabled = true;
            }
        }

        boolean enabled = AnalyticsUtils.isEnabled;
        Context ctx = context;
        if (enabled) {
            // isDebug is set after setup succeeds, so the SDK is set up and super properties
            // registered once per process; a thrown exception leaves it false so a later call
            // retries.
            if (!AnalyticsUtils.isDebug) {
                try {
                    SensorsDataAPI.sharedInstance(ctx, AnalyticsUtils.sensorsServerUrl, AnalyticsUtils.sensorsConfigUrl, SensorsDataAPI.DebugMode.DEBUG_OFF);
                    JSONObject json = new JSONObject();
                    json.put("productid", "p202103170320");
                    json.put("os", "android");
                    json.put("package_version", "4.4.8");
                    SensorsDataAPI.sharedInstance().registerSuperProperties(json);
                    AnalyticsUtils.isDebug = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPageShow() {
        // 释放资源
        if (timeoutHandler != null) {
            // Drops any pending timeout and the weak reference once a page is shown, so the
            // timeout can no longer fire.
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler.clearRef();
            timeoutHandler = null;
        }
    }


    public final void showAddCardGuide(UPGetCardResp cardResp) {
        // Only the first non-null response is kept; a later null or non-null argument does not
        // replace it.
        if (this.cardResp == null) {
            this.cardResp = cardResp;
        }

        // Scene "03" is the fallback when no response is given, for example when the guide query
        // fails in onError.
        String addCardScene = "03";
        if (cardResp != null) {
            addCardScene = cardResp.getAddCardScene();
        }

        Bundle bundle = new Bundle();
        bundle.putInt("refresh_id", 10003);
        bundle.putString("type", addCardScene);
        showGuide(bundle);
    }

    public final void showCardOrder() {
        // An order is built only after the SE query (state 2); otherwise the request is deferred
        // through pendingOrder.
        if (state == 2) {
            if (payData.initResp != null) {
                // 判断默认卡是否已绑定并且有可用mpan
                boolean mpanBound = false;
                UPCard defaultCard = payData.initResp.getDefaultCard();
                // The default card goes straight to the order view only if its enabled default pay
                // info has a token equal to the mpan of an entry in payData.cardAttributes.
                if (defaultCard != null &&
                        payData.cardAttributes != null && payData.cardAttributes.size() > 0) {
                    UPPayInfo payInfo = defaultCard.getDefPayInfo();
                    String mpan = payInfo.getTokenNo();
                    boolean mpanUsable = payInfo.isEnable() && mpan != null;
                    if (mpanUsable) {
                        for (CardAttribute attr : payData.cardAttributes) {
                            if (attr != null && mpan.equals(attr.getMpan())) {
                                mpanBound = true;
                                break;
                            }
                        }
                    }
                }

                if (mpanBound) {
                    hideLoading();
                    if (payData.initResp.getDefaultCard() != null) {
                        payData.initResp.getDefaultCard().setSelected(true);
                    }
                    payData.setSingleCard(payData.initResp.getDefaultCard());
                    replaceView(new UPOrderView(context));
                    return;
                }
            }

            showLoadingDialog();

            JSONObject dataObj = new JSONObject();
            try {
                // Otherwise the card list is fetched with the local token list and scene "1";
                // onMessage 1005 then opens the order view.
                dataObj.put("cards", NoCardUtils.buildTokenList(payData.cardAttributes, context));
                dataObj.put("scene", "1");
            } catch (Exception ex) {
            }
            sendJsonRequestCode("getcard", dataObj, 1005);
        } else {
            // 发送绑卡查询请求
            pendingOrder = true;
            // If state is 1, the running query's 10006 callback will see pendingOrder; only at
            // state 0 is a new query started.
            if (state != 1) {
                startRequest(10006);
            }
        }
    }
}
