/*
 * Holds the shared ways a cashier view can hand payment to another app or page, and the polling of
 * the pay result afterwards. payByChannel picks one route per UPPayApp: the UnionPay app, a vendor
 * secure-element pay, a bank app whose launch URL comes from a "bankapppay" request, an H5 page,
 * or onNoPayApp when none fits. Every launch goes through launchPayIntent, which reports the
 * launched app with a 1011 request. Subclasses decide what a missing app means and handle the
 * activity results. The qn and payType fields set before a launch are what queryPayResult sends
 * when polling the result with growing delays.
 */
package com.unionpay.mobile.pay.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.unionpay.mobile.android.nocard.utils.IJniInterface;
import com.unionpay.mobile.android.nocard.utils.NoCardUtils;
import com.unionpay.mobile.pay.model.UPBankAppPayResp;
import com.unionpay.mobile.pay.model.UPPayApp;
import com.unionpay.mobile.pay.utils.AppUtils;
import com.unionpay.mobile.pay.utils.JsonUtils;
import com.unionpay.mobile.pay.utils.PayAppUtils;
import com.unionpay.network.model.NetResponse;
import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.UPPayWapActivity;

import org.json.JSONObject;

public abstract class UPCashierBaseView extends UPBaseView {

    /**
     * Order reference sent by queryPayResult. It is set from payData.df65 before an app or
     * secure-element launch, or from the 1012 reply for bank apps.
     */
    public String qn = null;

    /**
     * Result-query type sent with qn: "16" for the app and secure-element routes, or the value the
     * 1012 reply gives.
     */
    public String payType = null;

    public UPCashierBaseView(Context context) {
        super(context, null);
    }

    public UPCashierBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UPCashierBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean goBack() {
        return true;
    }

    /**
     * Hook for when no payment route can be launched; empty here, and subclasses supply the
     * fallback.
     */
    public void onNoPayApp(UPPayApp app) {
    }

    /**
     * Tags the intent with calling_source "1" before starting it. A null intent skips the tag and
     * is passed on to startActivityIntent as is.
     */
    public void launchPayIntent(UPPayApp app, Intent intent, int requestCode) {
        if (intent != null) {
            intent.putExtra("calling_source", "1");
        }
        // Only a successful start runs the onAppLaunching hook and the 1011 report; a failed start
        // goes to onNoPayApp.
        if (startActivityIntent(intent, requestCode)) {
            onAppLaunching(app);
            reportCallingApp(app);
        } else {
            onNoPayApp(app);
        }
    }

    public void onAppLaunching(UPPayApp app) {

    }

    /**
     * Opens the web cashier for request code 105 and ignores whether the start worked.
     */
    public void launchWap(String wapUrl, String type) {
        final Intent wapIntent = buildWapIntent(wapUrl, type);
        startActivityIntent(wapIntent, 105);
    }

    /**
     * An empty URL goes straight to onNoPayApp. Otherwise the VIEW intent is limited to the app's
     * package when it has one, and started with request code 103.
     */
    public void launchPayUrl(UPPayApp app, String payUrl) {
        if (!TextUtils.isEmpty(payUrl)) {
            final Intent payIntent = new Intent(Intent.ACTION_VIEW);
            payIntent.setData(Uri.parse(payUrl));
            if (app != null) {
                final String pkg = app.getAppPackage();
                if (!TextUtils.isEmpty(pkg)) {
                    payIntent.setPackage(pkg);
                }
            }
            launchPayIntent(app, payIntent, 103);
        } else {
            onNoPayApp(app);
        }
    }

    /**
     * Builds the extras for UPPayWapActivity, starting from getBundle when it is non-null. Every
     * type sets wapurl and magic_data; the type value then decides whether and how paydata is
     * added.
     */
    public Intent buildWapIntent(String url, String type) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("wapurl", url);
        bundle.putString("magic_data", "949A1CC");
        // Type "1" opens the URL directly and adds no paydata.
        if ("1".equals(type)) {
            bundle.putString("waptype", "direct_open");
        } else {
            String dataStr = null;
            // Type "2" sends a JSON of tn, locale and os, hex-encoded in upper case and passed
            // through forWap with the retry count. If building the JSON fails, paydata is left
            // out.
            if ("2".equals(type)) {
                try {
                    final JSONObject json = new JSONObject();
                    json.put("tn", payData.df65);
                    json.put("locale", payData.payInfo);
                    json.put("os", "android");
                    dataStr = json.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (dataStr != null) {
                    final int retryCount = payData.retryCount;
                    final String dataEncoded = AppUtils.encodeHexUpper(dataStr);
                    bundle.putString("paydata",
                            IJniInterface.forWap(retryCount, dataEncoded));
                }
            } else {
                // Any other type, null included, hex-encodes df65 alone and passes it through
                // forWap with the retry count.
                final int retryCount = payData.retryCount;
                final String dataEncoded = AppUtils.encodeHexUpper(payData.df65);
                bundle.putString("paydata",
                        IJniInterface.forWap(retryCount, dataEncoded));
            }
        }
        final Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, UPPayWapActivity.class);
        return intent;
    }

    /**
     * Reports which app was called, with device and OS details. App fields and the app's installed
     * version are added only for a non-null app.
     */
    public void reportCallingApp(UPPayApp app) {
        final JSONObject json = new JSONObject();
        try {
            json.put("tn", payData.df65);
            json.put("terminal_version", "4.4.8");
            json.put("os_name", "android");
            if (app != null) {
                json.put("calling_mode", app.getCallingMode());
                json.put("iss_chnl_id", app.getIssChnlId());
                json.put("app_name", app.getAppName());
                final String pkg = app.getAppPackage();
                String version = AppUtils.getVersionName(context, pkg);
                json.put("app_version", version);
            }
            json.put("os_version", Build.VERSION.RELEASE.trim());
            json.put("device_model",
                    AppUtils.sanitize(NoCardUtils.getDeviceModel()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Request 1011 is sent without waiting. Its reply is ignored in onMessage, and its errors
        // are ignored in onError.
        sendJsonRequestCode("cashierdeskcallingapp", json, 1011);
    }

    /**
     * The checks run in a fixed order, so an app that matches more than one kind takes the first
     * route. A null app reaches onNoPayApp unless one of the PayAppUtils checks accepts it.
     */
    public void payByChannel(UPPayApp app) {
        if (PayAppUtils.isUnionPayApp(app)) {
            payByApp(app);
        } else if (PayAppUtils.isVendorPayApp(app)) {
            paySecureElement(app);
        } else if (app != null && app.isBankPay()) {
            // The bank-app route first asks the server for a launch scheme; the app rides in the
            // 1012 request and comes back in onMessage.
            showLoadingDialog();
            final JSONObject json = new JSONObject();
            try {
                json.put("iss_chnl_id",
                        (app != null) ? app.getIssChnlId() : null);
                json.put("os", "android");
            } catch (Exception e) {
                e.printStackTrace();
            }
            final NetResponse request = new NetResponse(1012);
            request.result = app;

            sendJsonRequestWithRequest("bankapppay", json, request);
        } else if (app != null && app.isH5Pay()) {
            payByH5(app);
        } else {
            onNoPayApp(app);
        }
    }

    public void payByH5(UPPayApp app) {
        if (app != null && !TextUtils.isEmpty(app.getH5Url())) {
            final Intent wapIntent = buildWapIntent(app.getH5Url(),
                    app.getUrlType());
            launchPayIntent(app, wapIntent, 104);
        } else {
            onNoPayApp(app);
        }
    }

    /**
     * Starts PayActivity by explicit class name inside the app's package with the shared bundle,
     * for request code 101. A missing package goes to onNoPayApp.
     */
    public void payByApp(UPPayApp app) {
        if (app != null && !TextUtils.isEmpty(app.getAppPackage())) {
            qn = payData.df65;
            payType = "16";
            final Bundle bundle = getBundle();
            final String pkg = app.getAppPackage();
            final Intent intent = new Intent();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            intent.setClassName(pkg, "com.unionpay.uppay.PayActivity");
            launchPayIntent(app, intent, 101);
        } else {
            onNoPayApp(app);
        }
    }

    /**
     * Runs only when payData allows secure-element pay. It starts the local PayActivity for
     * request code 102 with se_type and, for a non-null app, logos and colours.
     */
    public void paySecureElement(UPPayApp app) {
        if (payData.canUseAndrPay()) {
            qn = payData.df65;
            payType = "16";
            Bundle bundle = getBundle();
            if (bundle == null) {
                bundle = new Bundle();
            }

            bundle.putString("se_type", payData.andrPayUrl);

            if (app != null) {
                // Logo paths from the app are joined to the cashier base URL before being passed
                // on.
                bundle.putString("se_title_logo", AppUtils.joinUrl(payData.getCashierBaseUrl(), app.getTitleLogo()));
                bundle.putString("se_loading_logo", AppUtils.joinUrl(payData.getCashierBaseUrl(), app.getLoadingLogo()));
                bundle.putString("se_title_bg_color", app.getBackgroundColor());
                bundle.putString("se_cancel_bg_color", app.getTextColor());
            }

            final Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(context, PayActivity.class);
            launchPayIntent(app, intent, 102);
        } else {
            onNoPayApp(app);
        }
    }

    @Override
    public void queryPayResult() {
        // The count is lowered before the delay is chosen. Starting from 20, the calls see 19 down
        // to 0, which gives 20 queries waiting 0.5 s three times, then 1 s, 2 s, and 3 s for the
        // last 15, 49.5 s in all.
        queryRetryCount--;
        final JSONObject json = new JSONObject();
        try {
            json.put("qn", qn);
            json.put("type", payType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 查询间隔随剩余次数递增
        float interval;
        switch (queryRetryCount) {
            case 20:
            case 19:
            case 18:
            case 17:
                interval = 0.5f;
                break;
            case 16:
                interval = 1.0f;
                break;
            case 15:
                interval = 2.0f;
                break;
            default:
                interval = 3.0f;
                break;
        }
        // Sends the "query" request with code 1010 after the chosen delay. Subclasses call this
        // again on errors or "continue" replies while queryRetryCount stays above 0.
        sendJsonRequest("query", json, interval, 1010, -1);
    }

    @Override
    public void onMessage(NetResponse response, String message) {
        if (response != null) {
            int responseCode = response.code;
            switch (responseCode) {
                // The reply to the calling-app report needs no handling.
                case 1011:
                    break;

                // Reply to the bank-app request. qn and payType come from the server, and the
                // returned scheme is opened in the app carried by the request. An unparsed reply
                // is a network error.
                case 1012: {
                    hideLoading();
                    UPBankAppPayResp resp = JsonUtils.fromJson(message,
                            UPBankAppPayResp.class);
                    if (resp != null) {
                        UPPayApp app = response.castResult(UPPayApp.class);
                        this.qn = resp.getQn();
                        this.payType = resp.getType();
                        launchPayUrl(app, resp.getScheme());
                    } else {
                        handleNetworkError(response, 2);
                    }
                    break;
                }
                default:
                    super.onMessage(response, message);
                    break;
            }
        }
    }

    @Override
    public void onError(NetResponse response, int failType, String message,
                        String resultText, String okText) {
        if (response != null) {
            int requestType = response.code;
            switch (requestType) {
                // Errors from the calling-app report are dropped so they never reach the user.
                case 1011:
                    break;
                default:
                    super.onError(response, failType, message, resultText,
                            okText);
            }
        }
    }
}
