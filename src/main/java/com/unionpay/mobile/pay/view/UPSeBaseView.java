/*
 * Shared payment flow for card-based pages, with requests and replies routed by their NetResponse
 * code. payWithRules builds the pay fields from the rules response. It sends an NFC card to the
 * payment engine and a QR card to a "pay" request. A 1009 request fetches the card secret when an
 * NFC payment lacks one, then re-enters payWithRules. A 1005 request loads cards and opens the
 * card list. Face verification goes from onCodeResult through the engine to onFinished and then to
 * submitFaceResult. On success, startPage saves the last card mode, token and default tokens in
 * SecurePrefs before it finishes PayActivity.
 */
package com.unionpay.mobile.pay.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.unionpay.mobile.android.nocard.utils.NoCardUtils;
import com.unionpay.mobile.pay.engine.PaymentEngine;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.model.CardAttribute;
import com.unionpay.mobile.pay.model.UPCard;
import com.unionpay.mobile.pay.model.UPF55;
import com.unionpay.mobile.pay.model.UPGetCardResp;
import com.unionpay.mobile.pay.model.UPInstallment;
import com.unionpay.mobile.pay.model.UPOption;
import com.unionpay.mobile.pay.model.UPPayResp;
import com.unionpay.mobile.pay.model.UPQueryPayResp;
import com.unionpay.mobile.pay.model.UPRule;
import com.unionpay.mobile.pay.model.UPRulesResp;
import com.unionpay.mobile.pay.utils.JsonUtils;
import com.unionpay.mobile.pay.utils.SecurePrefs;
import com.unionpay.network.model.NetResponse;
import com.unionpay.tsmservice.result.OnlinePaymentVerifyResult;
import com.unionpay.uppay.PayActivity;

import java.util.List;

import org.json.JSONObject;

public abstract class UPSeBaseView extends UPBaseView {
    public UPSeBaseView(Context context) {
        super(context, null);
    }
    /**
     * The bundle carries payData.df65 as "tn" and the selected card's verify aid; "verifyMethod"
     * is added only for "01", as verifyFace passes. Without an engine, the request goes straight
     * to onStarted with no bundle. For 10009 that means errorMsg is empty, so the generic
     * payExceptionMsg dialog is shown.
     */
    @Override
    public void onCodeResult(int code, String verifyMethod) {
        NetResponse request = new NetResponse(code);
        request.requestId = getClass().getName();

        if (payEngine != null) {
            Bundle bundle = new Bundle();
            bundle.putString("tn", payData.df65);
            CardAttribute selectedAttribute = payData.getSelectedAttribute();
            bundle.putString("aid",selectedAttribute != null ? selectedAttribute.getVerifyAid() : null);

            if ("01".equals(verifyMethod)) {
                bundle.putString("verifyMethod", "01");
            }
            payEngine.dispatchRequest(request, bundle);
        } else {
            onStarted(request, null);
        }
    }
    @Override
    public void showQueryFail(UPQueryPayResp payResp) {

        // The PIN view is pushed as needed, and a dialog is still shown below for any non-null
        // response.
        if (payResp != null && payResp.isVerifyPin()) {
            pushView(new UPPinView(context));
        }

        // A disabled card with a message gets dialog 1009 offering addNewCardText. Any other case
        // gets dialog 1001, which shows the disable message for a disabled card and the fail
        // message otherwise.
        if (payResp != null && payResp.isCardDisable() && !TextUtils.isEmpty(payResp.getDisableMsg())) {
            showMessageWithButtons(1009, payResp.getDisableMsg(),
                    LanguageStrings.current.addNewCardText,
                    LanguageStrings.current.cardNumberLabel, null);
        } else if (payResp != null) {
            showMessageWithButtons(1001, LanguageStrings.current.cancelText,
                    payResp.isCardDisable() ? payResp.getDisableMsg() : payResp.getFailMsg(),
                    LanguageStrings.current.cardNumberLabel, null);
        }
    }

    public void payWithRules(UPRulesResp rulesResp, Bundle bundle) {
        CardAttribute selectedAttribute = payData.getSelectedAttribute();
        showLoadingDialog();
        // NFC payment needs the card secret first
        if (selectedAttribute != null && selectedAttribute.isNfcPay() && rulesResp != null && (TextUtils.isEmpty(rulesResp.getEncryptKey()) || TextUtils.isEmpty(rulesResp.getAuthId()))) {
            // The caller's bundle rides on the 1009 request. In onMessage, the 1009 branch copies
            // the returned key and auth id into payData.rulesResp and calls back here, so the
            // second pass gets past this check.
            NetResponse request = new NetResponse(1009);
            request.result = bundle;
            sendJsonRequestWithRequest("cardsecret", null, request);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            if (rulesResp != null) {
                List<UPRule> rules = rulesResp.getRules();
                // Each rule with a non-null name and value becomes a top-level field. A repeated
                // name overwrites the earlier value, because JSONObject.put replaces it.
                if (rules != null && rules.size() > 0) {
                    for (int i = 0; i < rules.size(); ++i) {
                        UPRule rule = rules.get(i);
                        if (rule != null && rule.getName() != null && rule.getValue() != null) {
                            jsonObject.put(rule.getName(), rule.getValue());
                        }
                    }
                }
                UPOption option = rulesResp.getSelectedOption();
                // A selected option marked not-use is left out, and so is an installment marked
                // not-use below.
                if (option != null && option.getValue() != null && !option.isNotUse()) {
                    jsonObject.put("promotion", option.getValue());
                }
            }
            if (payData.installmentResp != null) {
                UPInstallment installment = payData.installmentResp.getSelectedInstallment();
                if (installment != null && !installment.isNotUse()) {
                    jsonObject.put("instalment_str", installment.getValue());
                }
            }
            if (payData.initResp != null && payData.initResp.isContract()) {
                // Sent only for contract orders: "1" when payData.finished is set, "0" otherwise.
                jsonObject.put("contract_checked", payData.finished ? "1" : "0");
            }
            if (bundle != null && bundle.getString("is_fingerprint_pay") != null
                    && "1".equals(bundle.getString("is_fingerprint_pay"))) {
                jsonObject.put("is_fingerprint_pay", "1");
                // The signed fields are built from the same bundle that carried the fingerprint
                // flag.
                jsonObject.put("encrypt_key_field", buildSignParams(bundle));
            }
            jsonObject.put("pay_type", "2");
            jsonObject.put("pay_mode", "1");
            jsonObject.put("bind", "no");
            if (selectedAttribute != null) {
                jsonObject.put("carrier_tp", selectedAttribute.getCarrierType());
                jsonObject.put("tokenTp", selectedAttribute.getTokenType());
                jsonObject.put("pan", selectedAttribute.getMpan());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        NetResponse request = new NetResponse(1008);
        request.requestId = getClass().getName();
        // An NFC card goes to the engine and a QR card goes to the "pay" request. Any other card
        // type sends nothing.
        if (selectedAttribute != null && selectedAttribute.isNfcPay()) {

            if (payEngine != null && payData.initResp != null && rulesResp != null) {
                String encryptKey = rulesResp.getEncryptKey();
                String authId = rulesResp.getAuthId();
                // The key and auth id are cleared from the shared rulesResp after they are read.
                // The next NFC payment therefore finds them empty and fetches a fresh card secret
                // through the 1009 path.
                rulesResp.setEncryptKey(null);
                rulesResp.setAuthId(null);
                PaymentEngine engine = payEngine;
                // When there is no bundle, the PIN is an empty string.
                String pin = bundle != null ? bundle.getString("pin") : "";
                UPF55 f55 = rulesResp.getF55();
                payData.initResp.getSecret();
                engine.runAction(selectedAttribute, pin, f55, jsonObject, encryptKey, authId, request, payData.initResp.getUPCardError());
            }
        } else if (selectedAttribute != null && selectedAttribute.isQrPay()) {
            sendJsonRequestWithRequest("pay", jsonObject, request);
        }

    }
    @Override
    public void notifyStarted(NetResponse response) {
        if (response == null)
            return;

        // The 1011 case is last in the switch, so no other case falls into it.
        switch (response.code) {
            default:
                super.notifyStarted(response);
                break;
            case 1008:
                this.closeView(UPOrderView.class);
                break;
            case 1009:
                // If canOpenView accepts UPCardListView, closeView is called for it instead of
                // opening a new list. Otherwise, cached cards open the list directly unless the
                // response asks for a new card request.
                if (this.canOpenView(UPCardListView.class)){
                    closeView(UPCardListView.class);
                    break;
                }
                if (this.payData.getCardResp != null && !this.payData.getCardResp.isNeedReqCards()) {
                    this.openView(new UPCardListView(this.context), UPOrderView.class, false);
                } else {
                    this.requestCardsDefault();
                }
                break;
            case 1011:
                this.notifyResult("cancel");
        }
    }

    @Override
    public void onStarted(NetResponse response, Bundle bundle) {
        if (response != null) {
            String errorMsg = null;
            if (bundle != null) {
                errorMsg = bundle.getString("errorMsg");
            }
            String errorCode = null;
            if (bundle != null) {
                errorCode = bundle.getString("errorCode");
            }
            // Only 10009 is handled. The errorMsg check comes before the 1003900040 check, so that
            // code with an empty message still gets the generic payExceptionMsg dialog (1008).
            // With a message it gets dialog 1002. Code 1003900029 only closes the order view, and
            // every other code shows its message under 1008.
            if (response.code == 10009) {
                if ("1003900029".equals(errorCode)) {
                    this.closeView(UPOrderView.class);
                } else if (TextUtils.isEmpty(errorMsg)) {
                    this.showMessageWithButtons(1008, LanguageStrings.current.cancelText, LanguageStrings.current.payExceptionMsg, LanguageStrings.current.cardNumberLabel, (String) null);
                } else if ("1003900040".equals(errorCode)) {
                    this.showMessageWithButtons(1002, LanguageStrings.current.cancelText, errorMsg, LanguageStrings.current.cardNumberLabel, (String) null);
                } else {
                    this.showMessageWithButtons(1008, LanguageStrings.current.cancelText, errorMsg, LanguageStrings.current.cardNumberLabel, (String) null);
                }
            }
        }
    }

    @Override
    public void onMessage(NetResponse response, String data) {
        if (response == null)
            return;
        switch (response.code) {
            default:
                super.onMessage(response, data);
                return;
            // The reply to requestCards: the hydrated response is stored in payData, then the card
            // list is closed or opened the same way notifyStarted does for 1009.
            case 1005:
                hideLoading();
                UPGetCardResp getCardResp = JsonUtils.fromJson(data, UPGetCardResp.class);
                if (getCardResp != null) {
                    // The currently selected card is given to NoCardUtils.selectCard before the
                    // new response replaces the stored one.
                    NoCardUtils.selectCard(getCardResp, payData.getSelectedCard());
                    payData.setCardResp(getCardResp);
                    if (this.canOpenView(UPCardListView.class)) {
                        this.closeView(UPCardListView.class);
                        return;
                    }
                    this.openView(new UPCardListView(this.context), UPOrderView.class, false);
                    return;
                }

                handleNetworkError(response, 2);
                return;
            case 1009:
                UPRulesResp rulesResp = JsonUtils.fromJson(data, UPRulesResp.class);

                // This is the bundle that payWithRules stored on the cardsecret request, which
                // carries the PIN and fingerprint flags into the retry.
                Bundle bundle = response.castResult(Bundle.class);
                // When the key or auth id is missing, control leaves the switch and reaches
                // handleNetworkError. When payData.rulesResp is null, the method returns without
                // retrying.
                if (rulesResp != null && !TextUtils.isEmpty(rulesResp.getEncryptKey()) && !TextUtils.isEmpty(rulesResp.getAuthId())) {
                    if (payData.rulesResp != null) {
                        payData.rulesResp.setEncryptKey(rulesResp.getEncryptKey());
                        payData.rulesResp.setAuthId(rulesResp.getAuthId());
                        payWithRules(payData.rulesResp, bundle);
                    }
                    return;
                }
        }
        handleNetworkError(response, 2);
    }
    @Override
    public void startPage(String status, String desc) {
        // Values are saved only on "success". Mode and mpan are stored only when both are
        // non-empty. Default token numbers of non-null cards are joined with ";" after each one,
        // so cards "t1" and "t2" give "t1;t2;". An empty result is not stored.
        if ("success".equals(status)) {
            if (payData.getSelectedAttribute() != null) {
                String mode = payData.getSelectedAttribute().getMode();
                String mpan = payData.getSelectedAttribute().getMpan();
                if (!TextUtils.isEmpty(mode) && !TextUtils.isEmpty(mpan)) {
                    SecurePrefs.putSecureValue(this.context, "last_pay_se_card_mode", mode);
                    SecurePrefs.putSecureValue(this.context, "last_pay_se_token", mpan);
                }
            }
            if (payData.getCardResp != null) {
                List<UPCard> cardList = payData.getCardResp.getCards();
                StringBuffer tokens = new StringBuffer();
                if (cardList != null && cardList.size() > 0) {
                    for (UPCard card : cardList) {
                        if (card != null) {
                            tokens.append(card.getDefTokenNo());
                            tokens.append(";");
                        }
                    }
                }
                String tokenStr = tokens.toString();
                if (!TextUtils.isEmpty(tokenStr)) {
                    SecurePrefs.putSecureValue(this.context, "def_tokens", tokenStr);
                }
            }
        }
        // Runs for every status, so PayActivity is finished whether or not the payment succeeded.
        if (context instanceof PayActivity) {
            ((PayActivity) this.context).finishPayment(status, desc);
        }
    }

    @Override
    public boolean handlePayResult(UPPayResp payResp) {
        if (payResp != null && payResp.isVerifyPin()) {
            pushView(new UPPinView(context));
            return true;
        }
        if (payResp != null && payResp.isVerifyFace()) {
            verifyFace();
            return true;
        }
        return false;
    }

    @Override
    public void onQuerySuccess(UPQueryPayResp queryPayResp) {
        // A skip flag ends the flow with "success" at once; a contract shows the contract result
        // page; anything else shows UPResultView.
        if (queryPayResp != null && queryPayResp.isSkip()) {
            notifyResult("success");
        } else if (queryPayResp != null && queryPayResp.isContract()) {
            pushView(new UPContractResultView(context));
        } else {
            pushView(new UPResultView(context));
        }
    }

    @Override
    public void onFinished(NetResponse response, Bundle bundle) {
        // Only 10009 is handled. A result bundle from OnlinePaymentVerifyResult.a() is signed and
        // submitted through submitFaceResult. If a() gives null, a failure dialog with a fixed
        // detail code is shown. Any other bundle content falls through to onStarted with no
        // bundle, which shows the generic error.
        if (response != null && response.code == 10009) {
            if (bundle != null) {
                Object result = bundle.get("result");
                if (result instanceof OnlinePaymentVerifyResult) {
                    OnlinePaymentVerifyResult verifyResult = (OnlinePaymentVerifyResult) result;
                    Bundle resultBundle = verifyResult.a();
                    if (resultBundle != null) {
                        submitFaceResult(buildSignParams(resultBundle));
                        return;
                    }
                    showMessageWithButtons(1008, LanguageStrings.current.cancelText, String.format(LanguageStrings.current.interfaceFailDetailMsg, "103990001"), LanguageStrings.current.cardNumberLabel, null);
                    return;
                }
            }
            onStarted(response, null);
        }
    }

    /**
     * A null request defaults to code 1005, so onMessage's card branch handles the reply. The
     * token list is built from payData.cardAttributes.
     */
    public void requestCards(NetResponse request) {
        showLoadingDialog();
        if (request == null)
            request = new NetResponse(1005);
        JSONObject data = new JSONObject();
        try {
            data.put("cards", NoCardUtils.buildTokenList(payData.cardAttributes, context));

        } catch (Exception e) {
        }
            sendJsonRequestWithRequest("getcard", data, request);
    }

    /**
     * The request is tagged with code 1008 and this class name, the same as the pay request in
     * payWithRules.
     */
    public void submitFaceResult(String faceVerifyResult) {
        showLoadingDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("face_verify_result", faceVerifyResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetResponse request = new NetResponse(1008);
        request.requestId = getClass().getName();
        sendJsonRequestWithRequest("facepay", jsonObject, request);
    }

    /**
     * Code 10009 and method "01" make onCodeResult ask the engine for face verification; the
     * result comes back in onFinished.
     */
    public void verifyFace() {
        onCodeResult(10009, "01");
    }

    public void requestCardsDefault() {
        requestCards(null);
    }
}
