/*
 * Runs the cashier with no screen of its own. On load it takes the init response's default app and
 * hands payment to it through payByChannel, falling back to the web cashier or an error message
 * when no route can start. Results from the launched app or web page arrive through
 * handleActivityResult. A "success" there starts result polling, and onQueryResult or
 * onError(1010) keep polling until a final result or until the retry count runs out. payDone, set
 * after a 1002 error, stops later dialogs from showing.
 */
package com.unionpay.mobile.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.unionpay.mobile.android.nocard.utils.NoCardUtils;
import com.unionpay.mobile.pay.interfc.PayStateListener;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.model.UPInitResp;
import com.unionpay.mobile.pay.model.UPPayApp;
import com.unionpay.mobile.pay.model.UPQueryPayResp;
import com.unionpay.mobile.pay.utils.AnalyticsUtils;
import com.unionpay.mobile.pay.widget.ConfirmDialog;
import com.unionpay.network.model.NetResponse;
import com.unionpay.uppay.PayActivity;

public class UPCashierDirectView extends UPCashierBaseView {
    /**
     * Set once a 1002 error message has been shown; from then on showDialogFor shows nothing.
     */
    public boolean payDone = false;

    @Override
    public void setupContent(View root) {

    }

    @Override
    public int getLayoutId() {
        // Layout id 0 and an empty setupContent; the view has no content of its own.
        return 0;
    }

    @Override
    public String getPageName() {
        return "cashierDirect";
    }

    public UPCashierDirectView(Context context) {
        super(context);
    }

    @Override
    public void onNoPayApp(UPPayApp app) {
        // The web cashier from the init response is preferred. Without it, a 1002 message uses the
        // init response's error text, or footerText when that is empty.
        if (payData.initResp != null
                && !TextUtils.isEmpty(payData.initResp.getCashierWap())) {
            launchWap(payData.initResp.getCashierWap(),
                    payData.initResp.getCashierWapType());
        } else {
            String errMsg = null;
            if (payData.initResp != null) {
                errMsg = payData.initResp.getCashierErrMsg();
            }
            if (TextUtils.isEmpty(errMsg)) {
                errMsg = LanguageStrings.current.footerText;
            }
            showMessage(1002, errMsg,
                    LanguageStrings.current.resultText);
        }
    }

    @Override
    public void launchPayIntent(UPPayApp app, Intent intent, int requestCode) {
        // Logs a direct-pay event with the app name before launching; a null app is launched
        // without logging.
        if (app != null) {
            final String type = "directPay";
            final String name = app.getAppName();
            sendTrackEvent("CashierAppEvent", AnalyticsUtils.paymentDetailKeys,
                    new String[]{type, name});
        }
        super.launchPayIntent(app, intent, requestCode);
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode,
                                        Intent data) {
        boolean ret = false;

        // Results other than RESULT_OK are not handled and return false, whatever the request
        // code.
        if (resultCode == Activity.RESULT_OK) {
            String code = null;

            switch (requestCode) {
                // 101, 102, 103 and 104 share one path. "code" wins over "pay_result". "success" starts
                // polling with 20 retries, and any unknown value counts as cancel. With no extras
                // nothing is reported.
                case 101:

                case 102:

                case 103:

                case 104:
                    try {
                        // A null data intent throws here, and the catch reports "fail".
                        final Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            if (bundle.containsKey("code")) {
                                code = bundle.getString("code");
                            } else if (bundle.containsKey("pay_result")) {
                                code = bundle.getString("pay_result");
                            }
                            if ("success".equals(code)) {
                                queryRetryCount = 20;
                                showLoadingDialog();
                                queryPayResult();
                            } else if ("fail".equals(code)) {
                                notifyResult("fail");
                            } else {
                                notifyResult("cancel");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyResult("fail");
                    }
                    ret = true;
                    break;

                // Web cashier result. With no extras, or when reading them throws, the page opens
                // with "fail" and no code; extras without pay_result give "cancel".
                case 105: {
                    String payResult = "fail";
                    String respCode = null;
                    try {
                        final Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            respCode = bundle.getString("result_data");
                            payResult = bundle.getString("pay_result", "cancel");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startPage(payResult, respCode);
                    ret = true;
                    break;
                }

                default:
                    break;
            }
        }

        return ret;
    }

    @Override
    public void onError(NetResponse response, int failType, String message,
                        String resultText, String okText) {
        if (response != null) {
            int requestType = response.code;
            switch (requestType) {
                // A failed 1002 request shows a poor-network message and sets payDone, so later
                // dialog requests are dropped.
                case 1002: {
                    hideLoading();
                    LanguageStrings strings = LanguageStrings.current;
                    showMessageWithButtons(1002, strings.payExceptionMsg,
                            strings.networkPoorMsg, strings.resultText, null);
                    payDone = true;
                }
                break;

                // A failed result query is retried while retries remain; once the count reaches 0,
                // the result is "fail".
                case 1010: {
                    if (queryRetryCount > 0) {
                        queryPayResult();
                    } else {
                        notifyResult("fail");
                    }
                }
                break;

                case 1011:
                    break;

                // Any other error hides loading and shows text built from the fail type and
                // message.
                default:
                    hideLoading();
                    showMessageWithButtons(1002,
                            LanguageStrings.current.cancelText,
                            NoCardUtils.resolveText(failType, message, null),
                            LanguageStrings.current.resultText, null);
                    break;
            }
        }
    }

    @Override
    public void onMessage(NetResponse response, String message) {
        if (response != null) {
            super.onMessage(response, message);
        }
    }

    @Override
    public void showDialogFor(NetResponse response, ConfirmDialog.DialogParams params, PayStateListener listener) {
        // Before showing the dialog, the init view's timeout is cancelled. The dialog shows only
        // when the context is PayActivity.
        if (!payDone) {
            UPBaseView initView = findView(UPInitView.class);
            if (initView instanceof UPInitView) {
                ((UPInitView) initView).cancelTimeout();
            }
            if (context instanceof PayActivity) {
                ((PayActivity) context).showPayDialog(response, params, listener);
            }
        }
    }

    @Override
    public void onQueryResult(NetResponse resp, UPQueryPayResp queryPayResp) {
        // A null query reply does nothing, so polling stops without a result.
        if (queryPayResp != null) {
            if (queryPayResp.isSuccess()) {
                hideLoading();
                startPage("success", queryPayResp.getReserved());
            } else if (queryPayResp.isFail()) {
                hideLoading();
                showMessage(1002,
                        queryPayResp.getFailMsg(),
                        LanguageStrings.current.resultText);
            } else if (queryPayResp.isContinue() && queryRetryCount > 0) {
                queryPayResult();
            } else {
                hideLoading();
                notifyResult("fail");
            }
        }
    }

    @Override
    public void loadData() {
        final UPInitResp resp = payData.initResp;
        // A missing init response or default app goes to onNoPayApp(null). Otherwise the calling
        // mode is set to "01" before choosing a route.
        final UPPayApp app = (resp != null) ? resp.getDefaultApp() : null;
        if (app != null) {
            app.setCallingMode("01");
            payByChannel(app);
        } else {
            onNoPayApp(null);
        }
    }
}
