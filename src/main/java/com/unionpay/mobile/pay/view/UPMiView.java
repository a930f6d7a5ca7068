/*
 * Runs a payment through an outside wallet engine using three request codes. loadData sends the
 * order as a 10008 verify request, and onFinished handles each reply: it either pays at once
 * through submitPay or asks for a PIN with a 10010 request. Query results go out as a 10011 result
 * notification through notifyPayResult, and that reply ends on a result page or starts payment
 * again. queryId, cardData and payResult are shared across these callbacks. When payEngine is
 * null, each request goes straight to onStarted, which opens a page.
 */
package com.unionpay.mobile.pay.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.unionpay.mobile.android.nocard.utils.NoCardUtils;
import com.unionpay.mobile.pay.engine.mi.UPMiProxy;
import com.unionpay.mobile.pay.engine.mi.MiPayEngine;
import com.unionpay.mobile.pay.model.CardAttribute;
import com.unionpay.mobile.pay.model.UPInitResp;
import com.unionpay.mobile.pay.model.UPQueryPayResp;
import com.unionpay.mobile.pay.utils.AppUtils;
import com.unionpay.network.model.NetResponse;
import com.unionpay.tsmservice.mi.result.OnlinePaymentVerifyResult;
import com.unionpay.tsmservice.mi.result.PayResultNotifyResult;
import com.unionpay.tsmservice.mi.result.PinRequestResult;

import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONObject;

public class UPMiView extends UPBaseView {
    /**
     * Random id made in setupContent. It keys the proxy registration added in loadData and removed
     * in onDetachedFromWindow, and it is sent with both the verify request and the result
     * notification.
     */
    public String queryId;
    /**
     * Card bundle from the latest verify or notify reply. It is reused by the 10010 branch when a
     * PIN reply carries no iccData.
     */
    public Bundle cardData;
    /**
     * Starts as "cancel", so leaving before any query result shows the cancel page. Query and
     * error callbacks set it to "success" or "fail", and goBack and the 10011 handling read it.
     */
    public String payResult = "cancel";

    public UPMiView(Context context) {
        super(context, null);
    }

    public final void startPinRequest() {
        requestPin(0);
    }

    /**
     * Builds a 10010 event; actionType 2 is passed when a query asks to verify the PIN again.
     * Routing: the mi engine's pinRequest if present, else the engine callback's onStarted. With
     * no payEngine at all it goes to this view's onStarted, which opens the cancel page for 10010.
     */
    public final void requestPin(int actionType) {
        NetResponse event = new NetResponse(10010);
        event.requestId = UPMiView.class.getName();
        Bundle bundle = new Bundle();

        if (actionType == 2) {
            bundle.putInt("actionType", 2);
        }

        if (this.payEngine != null) {
            MiPayEngine miHandler = this.payEngine.miEngine;

            if (miHandler != null) {
                miHandler.pinRequest(event, bundle);
            } else if (this.payEngine.callback != null) {
                this.payEngine.callback.onStarted(event, null);
            }
        } else {
            onStarted(event, null);
        }
    }

    /**
     * For secretKey "7", verifyMethod 1 and signedData "a b" this yields
     * "cert_id=7&vrf_mode=1&signature=a+b". A missing secretKey concatenates as "cert_id=null",
     * and a missing int reads as 0. A null bundle gives "".
     */
    @Override
    public String buildSignParams(Bundle bundle) {
        String result = "";

        if (bundle != null) {
            result = "cert_id=" + bundle.getString("secretKey");
            result = result + "&vrf_mode=" + bundle.getInt("verifyMethod");

            String signedData = bundle.getString("signedData");

            if (signedData != null) {
                signedData = URLEncoder.encode(signedData);
                result = result + "&signature=" + signedData;
            } else {
                // A missing signature still produces the "&signature=" key, with an empty value.
                signedData = URLEncoder.encode("");
                result = result + "&signature=" + signedData;
            }
        }

        return result;
    }

    /**
     * A null or empty encryptedPin leaves out the pin field; this is the no-PIN path. If a put
     * throws, the remaining fields are skipped, but the request is still sent.
     */
    public final void submitPay(Bundle bundle, String encryptedPin) {
        JSONObject params = new JSONObject();
        try {
            params.put("pay_type", "2");
            params.put("carrier_tp", "25");
            if (!TextUtils.isEmpty(encryptedPin)) {
                params.put("pin", encryptedPin);
            }
            if (bundle != null) {
                params.put("pan", bundle.getString("mpan"));
                params.put("tokenTp", CardAttribute.getTokenType(bundle.getString("isQRCard")));
                String promotionId = bundle.getString("promotionId");
                if (!TextUtils.isEmpty(promotionId)) {
                    params.put("promotion", promotionId);
                }
                params.put("mac", bundle.getString("mac"));
                params.put("mac_key_field", bundle.getString("macKeyIndex"));
                params.put("pay_data", bundle.getString("iccData"));
                // Carries the cert id, verify mode and encoded signature string built from the
                // same bundle.
                params.put("encrypt_key_field", buildSignParams(bundle));
            }
        } catch (Exception ignored) {
            // the request is sent with whatever fields were filled in
        }
        // Sent even when bundle is null, with only pay_type, carrier_tp and possibly pin.
        sendJsonRequestCode("pay", params, 1008);
    }

    @Override
    public void onQueryResult(NetResponse event, UPQueryPayResp resp) {
        if (resp != null) {
            if (resp.isSuccess()) {
                this.payResult = "success";

                notifyPayResult(this.queryId,
                        "0",
                        "",
                        resp.getMiReservedString());
            } else if (resp.isFail()) {
                if (resp.isVerifyPin()) {
                    requestPin(2);
                } else {
                    this.payResult = "fail";

                    notifyPayResult(this.queryId,
                            resp.getCustomStatus(),
                            resp.getCustomMsg(),
                            "");
                }
            } else if ((resp.isContinue()) && (this.queryRetryCount > 0)) {
                queryPayResult();
            } else {
                handleNetworkError(event, 9);
            }
        }
    }

    @Override
    public void onError(NetResponse event, int errorCode, String errorMsg, String errorDesc, String extra) {
        this.payResult = "fail";
        notifyPayResult(this.queryId,
                "2",
                NoCardUtils.getDefaultText(errorCode),
                "");
    }

    @Override
    public void onMessage(NetResponse event, String message) {
        // Null events are dropped instead of reaching the base handler.
        if (event != null) {
            int code = event.code;
            super.onMessage(event, message);
        }
    }

    @Override
    public void onStarted(NetResponse event, Bundle bundle) {
        if (event != null) {
            int code = event.code;

            switch (code) {
                case 10008:
                case 10010:
                    startPage("cancel", null);
                    break;
                case 10011:
                    startPage(this.payResult, null);
            }
        }
    }

    @Override
    public void onFinished(NetResponse event, Bundle bundle) {
        if (event != null) {
            int code = event.code;

            // 10008: payment verification, 10010: pin request, 10011: result notification
            switch (code) {
                case 10008:
                    if (bundle != null) {
                        // Only a typed OnlinePaymentVerifyResult is handled; anything else breaks
                        // out to the onStarted fallback.
                        Object result = bundle.get("result");

                        if ((result instanceof OnlinePaymentVerifyResult)) {
                            Bundle data = ((OnlinePaymentVerifyResult) result).getResultData();

                            // Kept so that a later PIN reply lacking iccData can still pay with
                            // this card.
                            this.cardData = data;

                            String quota = data.getString("quota");
                            String mpan = data.getString("mpan");
                            String cardAttr = data.getString("isQRCard");

                            if (canPayWithoutPin(mpan, quota, cardAttr)) {
                                submitPay(data, null);
                            } else {
                                startPinRequest();
                            }
                            // Returning here skips the onStarted fallback after the switch.
                            return;
                        }
                    }

                    break;
                case 10010:
                    if (bundle != null) {
                        Object result = bundle.get("result");

                        if ((result instanceof PinRequestResult)) {
                            Bundle data = ((PinRequestResult) result).getResultData();

                            String iccData = data.getString("iccData");

                            // Without iccData, the card fields come from the stored cardData and
                            // only the encrypted PIN comes from this reply. Otherwise this reply
                            // supplies both.
                            if (iccData == null) {
                                submitPay(this.cardData, data.getString("encryptData")); return;
                            }

                            String encryptData = data.getString("encryptData");
                            submitPay(data, encryptData); return;
                        }
                    }

                    break;
                case 10011:
                    if (bundle != null) {
                        Object result = bundle.get("result");

                        if ((result instanceof PayResultNotifyResult)) {
                            Bundle data = ((PayResultNotifyResult) result).getResultData();

                            // An already successful payment goes straight to the success page
                            // without reading the card data.
                            if ("success".equals(this.payResult)) {
                                startPage("success", null); return;
                            }

                            String quota = data.getString("quota");
                            String mpan = data.getString("mpan");
                            String cardAttr = data.getString("isQRCard");

                            // With no card in the reply, the flow ends on the page named by
                            // payResult, which is "fail" or "cancel".
                            if (TextUtils.isEmpty(mpan)) {
                                startPage(this.payResult, null); return;
                            }

                            this.cardData = data;

                            boolean withoutPin = canPayWithoutPin(mpan, quota, cardAttr);

                            if (withoutPin) {
                                // submitPay treats "" like null and leaves out the pin field.
                                submitPay(this.cardData, "");
                            } else {
                                startPinRequest();
                            }

                            return;
                        }
                    }

                    break;
            }

            // Reached for unknown codes, null bundles or results of an unexpected type.
            onStarted(event, null);
        }
    }

    /**
     * Empty or null fields are left out of the bundle. For a success, errorDesc "" is dropped, so
     * only queryId, "0" and a non-empty extraInfo are sent. Routing matches requestPin, but this
     * calls payResultNotify.
     */
    public final void notifyPayResult(String queryId, String errorCode, String errorDesc, String extraInfo) {
        NetResponse event = new NetResponse(10011);
        event.requestId = UPMiView.class.getName();
        Bundle bundle = new Bundle();
        bundle.putString("queryId", queryId);

        if (!TextUtils.isEmpty(errorCode)) {
            bundle.putString("errorCode", errorCode);
        }

        if (!TextUtils.isEmpty(errorDesc)) {
            bundle.putString("errorDesc", errorDesc);
        }

        if (!TextUtils.isEmpty(extraInfo)) {
            bundle.putString("extraInfo", extraInfo);
        }

        if (this.payEngine != null) {
            MiPayEngine miHandler = this.payEngine.miEngine;

            if (miHandler != null)
                miHandler.payResultNotify(event, bundle);
            else if (this.payEngine.callback != null)
                this.payEngine.callback.onStarted(event, null);
        } else {
            onStarted(event, null);
        }
    }

    @Override
    public String getPageName() {
        return "mipay";
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public boolean goBack() {
        hideLoading();
        startPage(this.payResult, null);
        return true;
    }

    @Override
    public void setupContent(View view) {
        // A fresh id for each setup, so each view registers its own proxy entry.
        this.queryId = UUID.randomUUID().toString();
    }

    /**
     * Needs setupContent to have run first, because queryId must exist for the registration and
     * the bundle. Amounts are converted to long through AppUtils before being put in the bundle.
     */
    @Override
    public void loadData() {
        if (this.payEngine != null) {
            UPMiProxy.addPayEngine(this.queryId, this.netManager);
        }

        NetResponse event = new NetResponse(10008);
        event.requestId = UPMiView.class.getName();

        // Without an engine or an init response, no verify request is sent and onStarted opens the
        // cancel page.
        if ((this.payEngine != null) && (payData.initResp != null)) {
            Bundle bundle = new Bundle();
            bundle.putString("queryId", this.queryId);
            bundle.putString("orderNumber", payData.df65);
            bundle.putString("merchantName", payData.initResp.getMiOrderValue("mchnt_nm"));

            bundle.putString("merchantId", payData.initResp.getMiOrderValue("mchnt_cd"));
            bundle.putString("currencyCode", payData.initResp.getMiOrderValue("order_currency"));

            long amount = AppUtils.toLongOrZero(payData.initResp.getMiOrderValue("order_amt"));
            bundle.putLong("orderAmount", amount);

            amount = AppUtils.toLongOrZero(payData.initResp.getMiOrderValue("discount_amt"));
            bundle.putLong("discountAmount", amount);

            amount = AppUtils.toLongOrZero(payData.initResp.getMiOrderValue("pay_amt"));
            bundle.putLong("payAmount", amount);

            bundle.putString("signedData", payData.initResp.getMiSign());

            int keyIndex = AppUtils.toIntOrZero(payData.initResp.getMiCertId());

            bundle.putInt("signKeyIndex", keyIndex);
            bundle.putString("supportCardAttr", payData.initResp.getMiSupAttr());

            this.payEngine.dispatchRequest(event, bundle);
        } else {
            onStarted(event, null);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the registration made in loadData under the same queryId.
        UPMiProxy.removePayEngine(this.queryId);
    }

    /**
     * Checks run in order. A QR card attribute passes at once. Otherwise free-password support and
     * a non-empty mpan are both required, and then the quota must cover the order amount. For
     * example, quota "5000" against order "3000" passes, while "2000" or an empty quota fails.
     */
    public boolean canPayWithoutPin(String mpan, String quota, String cardAttr) {
        if (CardAttribute.isQrPay(cardAttr)) {
            return true;
        }

        UPInitResp initResp = payData.initResp;
        boolean freePwd = initResp != null ? initResp.isSupFreePwd() : false;

        if ((!freePwd) || (TextUtils.isEmpty(mpan))) {
            return false;
        }

        String orderAmount = payData.initResp != null ? payData.initResp.getOrderAmount() : "";

        // without a pin only when the quota covers the order amount
        return (!TextUtils.isEmpty(quota))
                && (AppUtils.toLongOrZero(quota) >= AppUtils.toLongOrZero(orderAmount));
    }
}
