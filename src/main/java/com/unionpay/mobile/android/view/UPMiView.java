/*
 * Runs a payment through a mi-pay engine. onCreateContent registers the network client under a
 * random queryId and asks the engine to verify the online payment using order fields from the init
 * response. The engine's answers return to onPayBundleAck by message code. For 10008 (verify) it
 * either pays at once when isPinFree allows it or asks for a PIN, for 10010 (PIN) it pays with the
 * encrypted PIN, and for 10011 (result notice) it finishes or tries again with a PIN. Query
 * outcomes set resultStatus and call notifyResult, which loops back as 10011; when no engine or
 * listener exists, onPayBundle finishes with "cancel" or resultStatus.
 */
package com.unionpay.mobile.android.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.unionpay.mobile.android.engine.mi.MiPayEngine;
import com.unionpay.mobile.android.engine.mi.UPMiProxy;
import com.unionpay.mobile.android.interfc.PayListener;
import com.unionpay.mobile.android.model.PayMessage;
import com.unionpay.mobile.android.model.gson.UPQueryPayResp;
import com.unionpay.mobile.android.net.NetUtils;
import com.unionpay.mobile.android.utils.AppUtils;
import com.unionpay.tsmservice.mi.result.OnlinePaymentVerifyResult;
import com.unionpay.tsmservice.mi.result.PayResultNotifyResult;
import com.unionpay.tsmservice.mi.result.PinRequestResult;

import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONObject;

public class UPMiView extends UPBaseView {

    /**
     * Random UUID set in onViewReady. It is the key for the UPMiProxy registration, it is sent in
     * the verify and notify bundles, and it is removed again on detach.
     */
    public String queryId;

    /**
     * Starts as "cancel" and becomes "success" or "fail" only through handleQueryResult or
     * handleResultCode; handleBack and the 10011 paths finish with it.
     */
    public String resultStatus = "cancel";

    /**
     * Latest card bundle from a 10008 or 10011 acknowledgement, reused by requestPay when a PIN
     * result carries no iccData.
     */
    public Bundle payResultData;

    public UPMiView(Context ctx) {
        super(ctx, null);
    }

    @Override
    public void onViewReady(View rootView) {
        // Must run before onCreateContent, which registers the network client under this key.
        queryId = UUID.randomUUID().toString();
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
    public void onCreateContent() {
        if (networkClient != null) {
            UPMiProxy.addPayEngine(queryId, networkClient);
        }
        // Code 10008 tags the verify request so its answer lands in the 10008 branch of
        // onPayBundleAck.
        PayMessage msg = new PayMessage(10008);
        msg.source = UPMiView.class.getName();
        // Without an engine or init response nothing is verified; onPayBundle with 10008 finishes
        // with "cancel".
        if (payEngine != null && payData.initResp != null) {
            Bundle data = new Bundle();
            data.putString("queryId", queryId);
            data.putString("orderNumber", payData.orderNumber);
            data.putString("merchantName", payData.initResp.getMiOrderValue("mchnt_nm"));
            data.putString("merchantId", payData.initResp.getMiOrderValue("mchnt_cd"));
            data.putString("currencyCode", payData.initResp.getMiOrderValue("order_currency"));
            data.putLong("orderAmount", AppUtils.toLong(payData.initResp.getMiOrderValue("order_amt")));
            data.putLong("discountAmount", AppUtils.toLong(payData.initResp.getMiOrderValue("discount_amt")));
            data.putLong("payAmount", AppUtils.toLong(payData.initResp.getMiOrderValue("pay_amt")));
            data.putString("signedData", payData.initResp.getMiSign());
            data.putInt("signKeyIndex", AppUtils.toInt(payData.initResp.getMiCertId()));
            data.putString("supportCardAttr", payData.initResp.getMiSupAttr());
            payEngine.verifyOnlinePayment(msg, data);
        } else {
            onPayBundle(msg, null);
        }
    }

    @Override
    public void onPayBundleAck(PayMessage msg, Bundle bundle) {
        // A null message is ignored; it neither finishes nor pays.
        if (msg != null) {
            switch (msg.code) {
                case 10010:
                    if (bundle != null && bundle.get("result") instanceof PinRequestResult) {
                        PinRequestResult pinResult = (PinRequestResult) bundle.get("result");
                        Bundle result = pinResult.getResultData();
                        // No iccData means the PIN result holds only the encrypted PIN, so the
                        // card data saved from the earlier verify or notify answer is sent with
                        // it.
                        if (result.getString("iccData") == null) {
                            requestPay(payResultData, result.getString("encryptData"));
                        } else {
                            requestPay(result, result.getString("encryptData"));
                        }
                        return;
                    }
                    break;

                case 10008:
                    if (bundle != null && bundle.get("result") instanceof OnlinePaymentVerifyResult) {
                        OnlinePaymentVerifyResult onlineResult = (OnlinePaymentVerifyResult) bundle.get("result");
                        Bundle result = onlineResult.getResultData();
                        // Kept so a later PIN result without iccData can reuse this card data.
                        payResultData = result;
                        // PIN-free pays with no pin; otherwise a PIN request without actionType is
                        // sent, whose answer comes back as 10010.
                        if (isPinFree(result.getString("mpan"), result.getString("quota"), result.getString("isQRCard"))) {
                            requestPay(result, null);
                        } else {
                            requestPinFallback();
                        }
                        return;
                    }
                    break;

                case 10011:
                    if (bundle != null && bundle.get("result") instanceof PayResultNotifyResult) {
                        PayResultNotifyResult payResult = (PayResultNotifyResult) bundle.get("result");
                        Bundle result = payResult.getResultData();
                        // handleQueryResult sets "success" before calling notifyResult, so this
                        // acknowledgement of a successful notice simply finishes.
                        if ("success".equals(resultStatus)) {
                            // 支付成功
                            finishWithResult("success");
                        } else {
                            String quota = result.getString("quota");
                            String mpan = result.getString("mpan");
                            String isQRCard = result.getString("isQRCard");
                            // Without an mpan there is nothing to pay again with, so the page
                            // finishes with the current status, for example "fail".
                            if (TextUtils.isEmpty(mpan)) {
                                // 异常：无mpan
                                finishWithResult(resultStatus);
                            } else {
                                payResultData = result;
                                if (isPinFree(mpan, quota, isQRCard)) {
                                    // The empty pin is dropped by requestPay's isEmpty check,
                                    // giving the same request as a null pin.
                                    requestPay(payResultData, "");
                                } else {
                                    requestPinFallback();
                                }
                            }
                        }
                        return;
                    }
                    break;

                // Unknown codes return without finishing the page.
                default:
                    return;
            }
            // Reached only after a break, when the bundle is null or holds the wrong result type;
            // the page then finishes via onPayBundle.
            onPayBundle(msg, null);
        }
    }

    public final void requestPinFallback() {
        // actionType 0 puts nothing into the request bundle.
        sendPinAction(0);
    }

    public final void sendPinAction(int actionType) {
        PayMessage msg = new PayMessage(10010);
        msg.source = UPMiView.class.getName();

        Bundle data = new Bundle();
        // Only 2 is written; any other value sends an empty bundle. handleQueryResult passes 2
        // when the server asks for PIN verification.
        if (actionType == 2) {
            data.putInt("actionType", 2);
        }
        // Fallback chain: the engine's mi engine requests the PIN, else the pay listener receives
        // the message with null data, and with no engine at all onPayBundle finishes with
        // "cancel".
        if (payEngine != null) {
            MiPayEngine miEngine = payEngine.miPayEngine;
            if (miEngine != null) {
                miEngine.requestPin(msg, data);
            } else {
                PayListener listener = payEngine.payListener;
                if (listener != null) {
                    listener.onPayResult(msg, null);
                }
            }
        } else {
            onPayBundle(msg, null);
        }
    }

    public final void requestPay(Bundle data, String pinData) {
        // 到后台验签，请求去处理
        JSONObject json = new JSONObject();
        try {
            json.put("pay_type", "2");
            json.put("carrier_tp", "25");
            // Both null and "" leave out the pin field.
            if (!TextUtils.isEmpty(pinData)) {
                json.put("pin", pinData);
            }
            if (data != null) {
                json.put("pan", data.getString("mpan"));
                String qrCard = data.getString("isQRCard");
                // "2" when isQRCard is "true" in any letter case, otherwise "1", including when
                // the key is missing.
                json.put("tokenTp", "true".equalsIgnoreCase(qrCard) ? "2" : "1");
                String promotionId = data.getString("promotionId");
                if (!TextUtils.isEmpty(promotionId)) {
                    json.put("promotion", promotionId);
                }
                json.put("mac", data.getString("mac"));
                json.put("mac_key_field", data.getString("macKeyIndex"));
                json.put("pay_data", data.getString("iccData"));
                // Holds the cert_id, vrf_mode and signature string that buildSignParams builds
                // from the same bundle.
                String signString = buildSignParams(data);
                json.put("encrypt_key_field", signString);
            }
        } catch (Exception e) {}
        sendJsonDefault("pay", json, 1009);
    }
    /**
     * 根据消息号做消息分发
     *
     * @param msg
     * @param bundle
     */
    @Override
    public void onPayBundle(PayMessage msg, Bundle bundle) {
        if (msg != null) {
            String status;
            // 10008 and 10010 finish with "cancel", 10011 finishes with resultStatus, and any
            // other code returns without finishing.
            switch (msg.code) {
                case 10008:
                case 10010:
                    status = "cancel";
                    break;
                case 10011:
                    status = resultStatus;
                    break;
                default:
                    return;
            }
            finishWithResult(status);
        }
    }

    @Override
    public void handleQueryResult(PayMessage msg, UPQueryPayResp resp) {
        if (resp != null) {
            // On success the status is stored first, so the 10011 acknowledgement of this notice
            // finishes with "success"; code "0" and the reserved string go out as errorCode and
            // extraInfo.
            if (resp.isSuccess()) {
                resultStatus = "success";
                notifyResult(queryId, "0", "", resp.getMiReservedString());
                return;
            } else if (resp.isFail()) {
                // A PIN-verify failure keeps resultStatus unchanged and asks the SDK for the PIN
                // with actionType 2.
                if (resp.isVerifyPin()) {
                    // 到sdk校验pin
                    sendPinAction(2);
                    return;
                } else {
                    // 终止结果
                    resultStatus = "fail";
                    notifyResult(queryId, resp.getCustomStatus(), resp.getCustomMsg(), "");
                    return;
                }
            } else if (resp.isContinue() && retryCount > 0) {
                // 继续查询
                retryQuery();
                return;
            }
            dispatchResult(msg, 9);
        }
    }

    @Override
    public void onPayMessage(PayMessage msg, String data) {
        if (msg != null) {
            // A null message is not passed to the base class.
            super.onPayMessage(msg, data);
        }
    }

    /**
     * QR cards are always PIN-free. Otherwise all of these are needed: an init response that
     * supports free password, a non-empty mpan, and a non-empty quota that is not less than the
     * order amount when both are compared as numbers.
     */
    public boolean isPinFree(String mpan, String quota, String isQRCard) {
        boolean qrCard = "true".equalsIgnoreCase(isQRCard);
        if (qrCard) {
            return true;
        }
        // False when there is no init response or it does not support free password.
        boolean result = payData.initResp != null && payData.initResp.isSupFreePwd();
        if (result && !TextUtils.isEmpty(mpan)) {
            String orderAmount = "";
            if (payData.initResp != null) {
                orderAmount = payData.initResp.getOrderAmount();
            }
            // Example: quota "5000" and order amount "3000" give 5000 >= 3000, so true; quota
            // "2000" gives false.
            result = !TextUtils.isEmpty(quota) && AppUtils.toLong(quota) >= AppUtils.toLong(orderAmount);
        } else {
            return false;
        }
        return result;
    }

    public final void notifyResult(String queryId, String code, String desc, String detail) {
        PayMessage msg = new PayMessage(10011);
        msg.source = UPMiView.class.getName();
        Bundle result = new Bundle();
        result.putString("queryId", queryId);
        // Empty code, desc or detail are left out of the bundle rather than stored as empty
        // strings.
        if (!TextUtils.isEmpty(code)) {
            result.putString("errorCode", code);
        }
        if (!TextUtils.isEmpty(desc)) {
            result.putString("errorDesc", desc);
        }
        if (!TextUtils.isEmpty(detail)) {
            result.putString("extraInfo", detail);
        }
        // Same fallback chain as sendPinAction; with no engine, onPayBundle 10011 finishes with
        // resultStatus.
        if (payEngine != null) {
            MiPayEngine miEngine = payEngine.miPayEngine;
            if (miEngine != null) {
                miEngine.notifyPayResult(msg, result);
            } else {
                PayListener listener = payEngine.payListener;
                if (listener != null) {
                    listener.onPayResult(msg, null);
                }
            }
        } else {
            onPayBundle(msg, null);
        }
    }

    @Override
    public void handleResultCode(PayMessage msg, int code, String message, String meta) {
        // Every network error code marks the payment failed and is reported with errorCode "2" and
        // the message from NetUtils.
        resultStatus = "fail";
        String stat = NetUtils.getErrorMessage(code);
        notifyResult(queryId, "2", stat, "");
    }

    @Override
    public boolean handleBack() {
        // Finishes with the current status, so leaving before any query result reports "cancel".
        goBack();
        finishWithResult(resultStatus);
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the registration made in onCreateContent under the same queryId.
        UPMiProxy.removePayEngine(queryId);
    }

    @Override
    public String buildSignParams(Bundle signData) {
        String params = "";
        if (signData != null) {
            // Example: secretKey "7", verifyMethod 1 and signedData "a+b" give
            // "cert_id=7&vrf_mode=1&signature=a%2Bb". A missing secretKey yields "cert_id=null", a
            // missing verifyMethod yields 0, and a missing signedData yields an empty signature.
            String secretKey = "cert_id=" + signData.getString("secretKey");
            String method = secretKey + "&vrf_mode=" + signData.getInt("verifyMethod");
            String signString = signData.getString("signedData");
            if (signString != null) {
                params = method + "&signature=" + URLEncoder.encode(signString);
            } else {
                params = method + "&signature=" + URLEncoder.encode("");
            }
        }
        return params;
    }
}
