/*
 * Builds the order confirmation page of the pay flow. It fills the payment, order, card, contract,
 * promotion and installment widgets from the shared payData, then drives the next button through a
 * chain of network replies. Loading asks for card rules under code 1021; that reply stores the
 * rules, refreshes the button and, when an amount is shown, asks for promotions under code 1022,
 * whose reply updates the promotion row; refreshPromotion then clears and re-requests installment
 * data, answered under code 1017. Pressing next either checks the chosen promotion at once or
 * waits on a loading dialog for the rules, then continues under message code 10008, whose
 * callbacks report an error or go on to a PIN page or a rules-based payment. A floating contract
 * hint is added to the WindowManager and removed before navigation.
 */
package com.unionpay.mobile.pay.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.nocard.utils.NoCardUtils;
import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.adapter.BaseListAdapter;
import com.unionpay.mobile.pay.data.PayData;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.model.CardAttribute;
import com.unionpay.mobile.pay.model.UPAgreements;
import com.unionpay.mobile.pay.model.UPCard;
import com.unionpay.mobile.pay.model.UPGetInstallmentResp;
import com.unionpay.mobile.pay.model.UPInstallment;
import com.unionpay.mobile.pay.model.UPOption;
import com.unionpay.mobile.pay.model.UPPromotion;
import com.unionpay.mobile.pay.model.UPRulesResp;
import com.unionpay.mobile.pay.utils.AppUtils;
import com.unionpay.mobile.pay.utils.DebouncedClickListener;
import com.unionpay.mobile.pay.utils.JsonUtils;
import com.unionpay.mobile.pay.utils.ViewHelper;
import com.unionpay.mobile.pay.widget.UPContractWidget;
import com.unionpay.mobile.pay.widget.UPInstCheckBox;
import com.unionpay.mobile.pay.widget.UPInstInfoWidget;
import com.unionpay.mobile.pay.widget.UPInstallmentsWidget;
import com.unionpay.mobile.pay.widget.UPItemPayment;
import com.unionpay.mobile.pay.widget.UPOrderInfoText;
import com.unionpay.mobile.pay.widget.UPPanWidget;
import com.unionpay.mobile.pay.widget.UPPromotionWidget;
import com.unionpay.mobile.pay.widget.ConfirmDialog.DialogParams;
import com.unionpay.network.model.NetResponse;
import com.unionpay.tsmservice.result.OnlinePaymentVerifyResult;
import com.unionpay.uppay.PayActivity;

import org.json.JSONObject;

/**
 * Most decisions here read or write the payData object held by the base view, so the order in
 * which network replies arrive changes what the widgets show and whether the button is enabled.
 */
public class UPOrderView extends UPSeBaseView {

    /**
     * Widget references filled by setupContent from the layout; each use below is null-checked, so
     * a layout without one of these ids leaves that part of the page unbound instead of failing.
     */
    public UPItemPayment itemPayment;
    public UPPanWidget panWidget;
    public UPContractWidget contractWidget;
    public UPOrderInfoText orderInfoText;
    public UPPromotionWidget promotionWidget;
    public UPInstallmentsWidget installmentsWidget;
    public UPInstCheckBox installmentCheckBox;
    public TextView nextButton;
    /**
     * Window-level view added straight to the WindowManager rather than to this page's hierarchy,
     * so it stays on screen across page changes unless removed; the navigation overrides below
     * call removeViewSafely on it first.
     */
    public View contractHintView;
    /**
     * Set by the next button handler and read by the 1021 rules reply, which uses it to resume the
     * payment when the press came before the rules were loaded.
     */
    public boolean payClicked;

    public UPOrderView(Context context) {
        super(context);
        payClicked = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.upmp_view_order;
    }

    @Override
    public String getPageName() {
        // Also sent as event_id in trackPageStart, so changing it changes the tracked page
        // identity.
        return "anPayPg";
    }

    @Override
    public void trackPageStart() {
        // Keys and values are paired by position, so both arrays must keep the same length and
        // order: for example come_from carries payData.amount and event_label the union card count
        // as a string.
        sendTrackEvent("AnPayPgView", new String[]{"event_id", "come_from", "event_label", "event_value_payBrand", "event_tp", "event_type"}, new String[]{getPageName(), payData.amount,
                String.valueOf(payData.unionCardCount), payData.bindId, "old", "start"});
    }

    @Override
    public void setupTitleBar(View titleView) {

        super.setupTitleBar(titleView);

        // Only when the calling app's package equals the tsmservice package name does the title
        // bar get the left text, a colour chosen from payData.bankCount and a centred logo; other
        // callers keep the base title bar.
        String callingPackageName = AppUtils.getCallingPackageName(context);
        if ("com.unionpay.tsmservice".equals(callingPackageName)) {
            setTitleLeftText(LanguageStrings.current.bottomText);
            setTitleLeftTextColor(payData.bankCount);
            setLogoCentered();
        }
    }

    @Override
    public void setupContent(View mainView) {

        // All views are looked up before any binding, because the hint offset below reads
        // nextButton's visibility and updateButtonState writes to it.
        nextButton = (TextView) mainView.findViewById(R.id.bt_order_next);
        orderInfoText = (UPOrderInfoText) mainView.findViewById(R.id.order_item_info);
        itemPayment = (UPItemPayment) mainView.findViewById(R.id.order_item_payment);
        panWidget = (UPPanWidget) mainView.findViewById(R.id.order_item_pan);
        contractWidget = (UPContractWidget) mainView.findViewById(R.id.order_item_contract);
        promotionWidget = (UPPromotionWidget) mainView.findViewById(R.id.order_item_promotion);

        installmentsWidget = (UPInstallmentsWidget) mainView.findViewById(R.id.order_item_installment);
        installmentCheckBox = (UPInstCheckBox) mainView.findViewById(R.id.order_item_installment_checkbox);
        // Every binding step depends on initResp; when it is null the page keeps its layout
        // defaults and the button state is not set here.
        if (payData.initResp != null) {
            // hasPaymentValue decides whether the amount and order rows are bound or hidden; the
            // same test later gates the promotion request and the contract button label.
            if (payData.hasPaymentValue()) {
                if (itemPayment != null) {
                    itemPayment.setData(payData.initResp.getPaymentItem());
                }
                if (orderInfoText != null) {
                    orderInfoText.setData(payData.initResp.getOrderItem());
                }
            } else {
                if (itemPayment != null) {
                    itemPayment.setVisibility(View.GONE);
                }
                if (orderInfoText != null) {
                    orderInfoText.setVisibility(View.GONE);
                }
            }

            // The pan row first shows the text item from initResp, then is replaced by the card
            // itself only if a selected card exists and is enabled for paying.
            if (panWidget != null) {
                panWidget.bindTextItem(context, payData.initResp.getPanItem(), payData.initResp.showBankLimit());
                if (payData.getSelectedCard() != null && payData.getSelectedCard().isEnabledPayCard()) {
                    panWidget.bindCard(context, payData.getSelectedCard(), payData.initResp.getBaseUrl());
                }
            }
            // payData.finished starts as the contract checkbox's checked state, or true when there
            // is no checkbox; updateButtonState reads it to choose the contract button label.
            if (payData.initResp.isContract()) {
                if (contractWidget != null) {
                    contractWidget.bindContract(payData.initResp.getContractItem(),
                            payData.initResp.getContractCheckbox(),
                            payData.initResp.getContractDetails() == null);
                    contractWidget.setVisibility(View.VISIBLE);
                    if (payData.initResp.getContractCheckbox() != null) {
                        payData.finished = payData.initResp.getContractCheckbox().isChecked();
                    } else {
                        payData.finished = true;
                    }
                }
            }
            // The hint is only created when initResp carries non-empty hint text.
            if (!TextUtils.isEmpty(payData.initResp.getContractHint())) {
                contractHintView = ViewHelper.createContractHintView(context,
                        payData.initResp.getContractHint());
                if (contractHintView != null) {
                    // The offset is 72dp when the next button is visible and 16dp otherwise,
                    // measured from the bottom of the window, so the hint sits above the button
                    // rather than over it.
                    int offsetPx = getDimenPx((nextButton != null && nextButton.getVisibility() == View.VISIBLE)
                            ? R.dimen.upmp_dp_72 : R.dimen.upmp_dp_16);
                    // The hint floats at the bottom of the window, above the next button when it is shown
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.format = PixelFormat.TRANSLUCENT;
                    // FLAG_NOT_FOCUSABLE keeps the overlay from taking focus and key input, so the
                    // page underneath stays usable.
                    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    params.gravity = Gravity.BOTTOM;
                    // With Gravity.BOTTOM, y is the distance up from the bottom edge, so offsetPx
                    // lifts the hint by the chosen amount.
                    params.x = 0;
                    params.y = offsetPx;
                    // addView can throw if the window cannot be added; the exception is printed
                    // and the page continues without the hint.
                    try {
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(contractHintView, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // initOrder true lets the button be enabled before the rules reply arrives, provided
            // the card and installment conditions already hold; later calls pass false and then
            // need loaded rules.
            updateButtonState(true);

        }
    }

    @Override
    public void loadData() {
        // Listeners are attached here, after setupContent has found the views; most clicks go to
        // the one debounced itemClickListener, which dispatches on view id.
        if (panWidget != null) {
            panWidget.setOnPanClickListener(itemClickListener);
            panWidget.setLimitListListener(itemClickListener);
        }
        if (promotionWidget != null) {
            promotionWidget.setOnClickListener(itemClickListener);
        }
        if (contractWidget != null) {
            contractWidget.setDetailClickListener(itemClickListener);
            contractWidget.setAgreementClickListener(itemClickListener);
            contractWidget.setOnCheckedChangeListener(checkedChangeListener);
        }
        if (installmentsWidget != null) {
            installmentsWidget.setItemClickListener(installmentItemListener);
            installmentsWidget.setOnHelpClickListener(itemClickListener);
        }
        if (installmentCheckBox != null) {
            installmentCheckBox.setOnCheckedChangeListener(checkedChangeListener);
            installmentCheckBox.setAgreementItemClickListener(agreementClickListener);
        }
        if (nextButton != null) {
            nextButton.setOnClickListener(itemClickListener);
        }

        // The rules request is only sent for an enabled selected card; without it no 1021 reply
        // comes, so no promotion request follows and the button stays in its initial state.
        UPCard selectedCard = payData.getSelectedCard();
        if (selectedCard != null && selectedCard.isEnabledPayCard()) {
            // JSONObject.put can throw JSONException; the catch prints it and the request is still
            // sent with whatever keys were already put.
            JSONObject args = new JSONObject();
            String pan = null;
            try {
                UPCard card = payData.getSelectedCard();
                if (card != null) {
                    pan = card.getDefTokenNo();
                }
                args.put("first_pay_flag", "0");
                args.put("pan", pan);
                args.put("pay_type", "2");
                args.put("pay_mode", "1");
                // Carrier type, activation state and token type are added only when an attribute
                // is found for this pan.
                CardAttribute cardAttribute = payData.findAttribute(pan);
                if (cardAttribute != null) {
                    args.put("carrier_tp", cardAttribute.getCarrierType());
                    args.put("actived", cardAttribute.getActivated());
                    args.put("tokenTp", cardAttribute.getTokenType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reply comes back to onMessage or onError under code 1021.
            sendJsonRequestCode("defcardrules", args, 1021);

        }
        // A non-zero bindFlag shows message 1001 with text resolved from the flag and the SE name;
        // seName stays null when initResp is missing.
        if (payData.bindFlag != 0) {
            String seName = null;
            if (payData.initResp != null) {
                seName = payData.initResp.getSeName();
            }
            showMessage(1001,
                    NoCardUtils.resolveText(payData.bindFlag, null, seName), LanguageStrings.current.cardNumberLabel);
        }
    }

    @Override
    public void notifyStarted(NetResponse response) {
        // A null response is ignored. Code 1007 hides the loading dialog and starts 10008 itself,
        // returning before super; codes 1002 and 1011 remove the hint and then fall through to
        // super, as do all other codes.
        if (response != null) {
            switch (response.code) {
                case 1007:
                    hideLoading();
                    showMessageCode(10008);
                    return;
                case 1002:
                    ViewHelper.removeViewSafely(context, contractHintView);
                    break;
                case 1011:
                    ViewHelper.removeViewSafely(context, contractHintView);
                    break;
            }
            super.notifyStarted(response);
        }
    }

    @Override
    public void onStarted(NetResponse response, Bundle data) {
        // Handles the failure side of the 10008 step; onFinished also calls it with a null bundle
        // when no verify result came back, so errorMessage and errorCode then stay null.
        if (response != null) {
            String errorMessage = null;
            String errorCode = null;
            if (data != null) {
                errorMessage = data.getString("errorMsg");
            }
            if (data != null) {
                errorCode = data.getString("errorCode");
            }
            if (response.code == 10008) {
                // paymentDetail is "new" only when the selected card attribute exists and is in
                // dynamic mode, otherwise "old"; the same rule is used for each tracking event in
                // this class.
                sendTrackEvent("AnPayEvent",
                        new String[]{"event_id", "event_label", "paymentDetail", "event_tp"},
                        new String[]{"payFpResp", "Fail",
                                payData.getSelectedAttribute() != null && payData.getSelectedAttribute().isDynamicMode() ? "new" : "old",
                                "old"});
                // Error code 1003900029 skips both the dialog and the error tracking; a null code
                // does not match, so it still shows a dialog.
                if (!"1003900029".equals(errorCode)) {
                    int msgCode;
                    LanguageStrings ins = LanguageStrings.current;
                    String msg;
                    String btnTitle1;
                    String btnTitle2;
                    // Empty message gives code 1001 with the generic interface failure text; code
                    // 1003900040 with a message gives 1002; any other message gives 1001 with that
                    // message. For example errorCode 1003900040 and message "x" shows dialog 1002
                    // reading "x".
                    if (TextUtils.isEmpty(errorMessage)) {
                        msgCode = 1001;
                        msg = ins.interfaceFailMsg;
                        btnTitle1 = ins.cardNumberLabel;
                        btnTitle2 = null;
                    } else if ("1003900040".equals(errorCode)) {
                        msgCode = 1002;
                        msg = errorMessage;

                        btnTitle1 = ins.cardNumberLabel;
                        btnTitle2 = null;
                    } else {
                        msgCode = 1001;
                        msg = errorMessage;
                        btnTitle1 = ins.cardNumberLabel;
                        btnTitle2 = null;
                    }
                    // btnTitle2 is null in every branch, so each of these dialogs gets the single
                    // cardNumberLabel button.
                    showMessageWithButtons(msgCode, ins.cancelText, msg, btnTitle1, btnTitle2);
                    // errorMessage and errorCode may be null here and are sent as the label and
                    // brand values as they are.
                    sendTrackEvent("AnPayEvent",
                            new String[]{"event_id", "event_label", "event_value_payBrand", "paymentDetail", "event_tp"},
                            new String[]{"payCfmInfoErrClk", errorMessage, errorCode,
                                    payData.getSelectedAttribute() != null && payData.getSelectedAttribute().isDynamicMode() ? "new" : "old",
                                    "old"});
                }
            }
        }
    }

    @Override
    public void openView(UPBaseView newView, Class<?> clazz, boolean createOnSame) {
        // The hint is removed even when the context is not a PayActivity, in which case no view
        // switch happens.
        ViewHelper.removeViewSafely(context, contractHintView);
        if (context instanceof PayActivity) {
            ((PayActivity) context).switchView(newView, clazz, createOnSame);
        }
    }

    @Override
    public void pushView(UPBaseView newView) {
        ViewHelper.removeViewSafely(context, contractHintView);
        super.pushView(newView);
    }

    @Override
    public void openWebView(Bundle data) {
        // Hides the keyboard, then pushes a UPWebView carrying the given bundle through this
        // class's pushView, which removes the hint as well.
        ViewHelper.removeViewSafely(context, contractHintView);
        hideKeyboard();
        UPWebView webView = new UPWebView(context);
        webView.setArguments(data);
        pushView(webView);
    }

    @Override
    public void openWebPage(String url) {
        ViewHelper.removeViewSafely(context, contractHintView);
        super.openWebPage(url);
    }

    /**
     * Packs url and title under the same keys the agreement links use and reuses openWebView, so
     * both paths open the same kind of page.
     */
    public void openWebPage(String url, String title) {
        ViewHelper.removeViewSafely(context, contractHintView);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        openWebView(bundle);
    }

    @Override
    public void notifyFinished(NetResponse response) {
        // Only code 1007 is handled, by hiding the loading dialog; super is not called, so other
        // finish notifications are dropped here.
        if (response != null) {
            if (response.code == 1007) {
                hideLoading();
            }
        }
    }

    @Override
    public void onFinished(NetResponse response, Bundle data) {
        // Success side of the 10008 step; a missing bundle or a result of another type falls
        // through to onStarted with null data, which shows the generic failure dialog.
        if (response != null) {
            if (response.code == 10008) {
                sendTrackEvent("AnPayEvent",
                        new String[]{"event_id", "event_label", "paymentDetail", "event_tp"},
                        new String[]{"payFpResp", "Succ",
                                payData.getSelectedAttribute() != null && payData.getSelectedAttribute().isDynamicMode() ? "new" : "old",
                                "old"});
                boolean cvn2Empty = false;
                if (data != null) {
                    Object result = data.get("result");
                    if (result instanceof OnlinePaymentVerifyResult) {
                        OnlinePaymentVerifyResult verifyResult = (OnlinePaymentVerifyResult) result;
                        // When a() gives null an empty bundle is used, so the fingerprint flag can
                        // still be put and passed on.
                        Bundle resultData = verifyResult.a();
                        if (resultData == null) {
                            resultData = new Bundle();
                        }
                        resultData.putString("is_fingerprint_pay", "1");
                        // cvn2Empty becomes true only when card attributes exist, the selected
                        // card has an attribute for its default token and that attribute reports
                        // QR pay.
                        if (payData.cardAttributes != null
                                && payData.cardAttributes.size() > 0) {
                            UPCard selectedCard = payData.getSelectedCard();
                            if (selectedCard != null && payData.findAttribute(selectedCard.getDefTokenNo()) != null) {
                                cvn2Empty = payData.findAttribute(selectedCard.getDefTokenNo()).isQrPay();
                            }
                        }

                        // The rules-based payment runs when cvn2Empty is true, or when
                        // free-password paying is supported and isQuotaSufficient holds; otherwise
                        // a PIN page is pushed with the same bundle.
                        if (cvn2Empty || (payData.initResp.isSupFreePwd() && isQuotaSufficient())) {
                            payWithRules(payData.rulesResp, resultData);
                        } else {
                            UPBaseView pinView = new UPPinView(context);
                            pinView.setArguments(resultData);
                            pushView(pinView);
                        }
                        // Returning here keeps the fallback onStarted call below from showing an
                        // error after a successful step.
                        return;
                    }
                }
                onStarted(response, null);
            }
        }
    }

    @Override
    public void onMessage(NetResponse response, String responseText) {
        if (response != null) {
            switch (response.code) {
                case 1017:
                    // Installment replies may arrive after the card or promotion changed, so the
                    // reply is applied only when the request's echoed pan and promotion match the
                    // current selection.
                    UPGetInstallmentResp installmentResp = JsonUtils.fromJson(responseText, UPGetInstallmentResp.class);
                    if (response.netTask != null && installmentResp != null) {
                        Object reqPan = response.netTask.get("pan");
                        Object reqPromotion = response.netTask.get("promotion");
                        String value = null;
                        UPCard selectedCard = payData.getSelectedCard();
                        // The echoed pan must equal the selected card's default token, and that
                        // card must support installments.
                        if (reqPan != null && selectedCard != null && selectedCard.isSupInstallment() && reqPan.equals(selectedCard.getDefTokenNo())) {
                            if (payData.getSelectedOption() != null) {
                                UPOption option = payData.getSelectedOption();
                                if (option != null) {
                                    value = option.getValue();
                                }
                            }

                            // Both promotion values null, or equal values, count as a match;
                            // request promotion "A" while option "B" is now chosen, or one side
                            // null, and the reply is discarded.
                            if ((value == null && reqPromotion == null) || (value != null && value.equals(reqPromotion))) {
                                setInstallmentResult(installmentResp);
                            }
                        }
                    }
                    break;
                case 1021:
                    // An unparsable body is treated as a network error; otherwise the rules are
                    // stored for the selected card and the button is re-evaluated now that rules
                    // exist.
                    UPRulesResp rulesResp = JsonUtils.fromJson(responseText, UPRulesResp.class);
                    if (rulesResp != null) {
                        payData.setRules(rulesResp, payData.getSelectedCard());
                        updateButtonState(false);
                        // The promotion request is sent only when an amount is shown; its
                        // arguments match the rules request except that the activation state is
                        // left out.
                        if (payData.hasPaymentValue()) {
                            JSONObject args = new JSONObject();
                            String pan = null;
                            try {
                                UPCard card = payData.getSelectedCard();
                                if (card != null) {
                                    pan = card.getDefTokenNo();
                                }
                                args.put("first_pay_flag", "0");
                                args.put("pan", pan);
                                args.put("pay_type", "2");
                                args.put("pay_mode", "1");
                                CardAttribute cardAttribute = payData.findAttribute(pan);
                                if (cardAttribute != null) {
                                    args.put("carrier_tp", cardAttribute.getCarrierType());
                                    args.put("tokenTp", cardAttribute.getTokenType());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            sendJsonRequestCode("defcardpromotion", args, 1022);

                        }
                        // payClicked means the next button was pressed while rules were still
                        // loading (see the loading dialog in the click handler). The rules reply
                        // then resumes the flow, through the same promotion checks, so the user
                        // does not have to press again.
                        if (payClicked) {
                            // Closes the loading dialog that the next button showed while waiting
                            // for these rules.
                            hideLoading();
                            confirmPromotionThenPay();
                        }
                    } else {
                        handleNetworkError(response, 2);
                    }
                    break;
                case 1022:
                    // The promotion is applied only when rules, the promotion widget and a shown
                    // amount all exist; otherwise a parsed reply is ignored, and an unparsable one
                    // is a network error.
                    UPRulesResp promotionResp = JsonUtils.fromJson(responseText, UPRulesResp.class);
                    if (promotionResp != null) {
                        if (payData.rulesResp != null && promotionWidget != null && payData.hasPaymentValue()) {
                            payData.rulesResp.setPromotion(promotionResp.getPromotion(), payData.getSelectedCard());
                            // refreshPromotion also resets and re-requests installments for the
                            // new promotion.
                            refreshPromotion();
                        }
                    } else {
                        handleNetworkError(response, 2);
                    }
                    break;
                default:
                    super.onMessage(response, responseText);
                    break;
            }
        }
    }

    @Override
    public void onError(NetResponse response, int errorCode, String errorDesc,
            String extra, String message) {

        if (response != null) {
            // A failed rules request hides the loading dialog, passes index -1 to
            // selectCardByIndex and rebuilds the pan row; failed installment or promotion requests
            // return before super, so no error is shown and the page keeps its state.
            switch (response.code) {
                case 1021:
                    hideLoading();
                    NoCardUtils.selectCardByIndex(payData.getCardResp, -1);
                    refreshPanWidget();
                    break;
                case 1017:
                    return;
                case 1022:
                    return;
                default:
                    break;
            }
            super.onError(response, errorCode, errorDesc, extra, message);
        }
    }


    public final void updateButtonState(boolean initOrder) {
        // 依赖:
        // 1. 规则是否已经加载完成;
        // 2. 是否已同意协议;
        // 3. 是否选中有效的卡;
        if (nextButton != null) {
            // Label priority runs contract label, then rules label, then init label, then
            // openText; the contract label needs a contract, payData.finished true, a shown amount
            // and a non-empty label in the rules.
            if (payData.initResp != null && payData.initResp.isContract() && payData.finished && payData.hasPaymentValue() &&
                    payData.rulesResp != null && !TextUtils.isEmpty(payData.rulesResp.getContractButtonLabel())) {
                nextButton.setText(payData.rulesResp.getContractButtonLabel());
            } else if (payData.rulesResp != null && !TextUtils.isEmpty(payData.rulesResp.getButtonLabel())) {
                nextButton.setText(payData.rulesResp.getButtonLabel());
            } else if (payData.initResp != null && !TextUtils.isEmpty(payData.initResp.getButtonLabel())) {
                nextButton.setText(payData.initResp.getButtonLabel());
            } else {
                nextButton.setText(LanguageStrings.current.openText);
            }

            // A missing installment checkbox counts as agreed. payData.finished only picks the
            // label above; it does not take part in enabled.
            boolean agreed = installmentCheckBox == null || installmentCheckBox.isAgreed();
            // Example: right after setupContent with an enabled card and no rules, initOrder true
            // enables the button; the next call with false disables it until the rules reply sets
            // rulesResp.
            boolean enabled = agreed && payData.getSelectedCard() != null
                    && payData.getSelectedCard().isEnabledPayCard()
                    && (payData.rulesResp != null || initOrder);

            nextButton.setEnabled(enabled);
        }
    }

    @Override
    public void onActivityState(int state) {
        // 10006 rebuilds the pan row, which also refreshes the promotion; 10005 refreshes only the
        // promotion and its dependent installment request.
        switch (state) {
            case 10006:
                refreshPanWidget();
                break;
            case 10005:
                refreshPromotion();
            default:
                break;
        }
    }

    public final View.OnClickListener itemClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            // A null view leaves id 0, which matches no branch, so the click is ignored.
            int id = 0;
            if (v != null) {
                id = v.getId();
            }
            if (id == R.id.rl_pan_item) {
                // Cards are requested again when no card response exists or it asks for a reload;
                // otherwise the card list page opens from the cached response.
                if (payData.getCardResp == null || payData.getCardResp.isNeedReqCards()) {
                    requestCardsDefault();
                } else {
                    pushView(new UPCardListView(context));
                }
            } else if (id == R.id.rl_pan_limit) {
                    pushView(new UPLimitListView(context));
            } else if (id == R.id.order_item_promotion) {
                pushView(new UPPromotionListView(context));
            } else if (id == R.id.iv_contract_arrow) {
                pushView(new UPContractDetailView(context));
            } else if (id == R.id.tv_contract_agreement_value) {
                // The agreement link opens only when initResp has a contract checkbox whose href
                // passes isHttpUrl.
                if (payData.initResp != null && payData.initResp.getContractCheckbox() != null
                        && AppUtils.isHttpUrl(payData.initResp.getContractCheckbox().getHrefURL())) {
                    Bundle data = new Bundle();
                    data.putString("url", payData.initResp.getContractCheckbox().getHrefURL());
                    data.putString("title", payData.initResp.getContractCheckbox().getHrefTitle());
                    openWebView(data);
                }
            } else if (id == R.id.iv_inst_order_icon) {
                showInstallmentInfo();
            } else if (id == R.id.bt_order_next) {
                String selectedPromotionValue = "old";
                CardAttribute attribute = payData.getSelectedAttribute();
                if (attribute != null && payData.getSelectedAttribute().isDynamicMode()) {
                    selectedPromotionValue = "new";
                }
                sendTrackEvent("AnPayEvent", new String[]{"event_id", "come_from", "event_label", "event_value_payBrand", "paymentDetail", "event_tp"},
                        new String[]{"payCfmClk", payData.amount, String.valueOf(payData.unionCardCount), payData.bindId,
                                selectedPromotionValue, "old"});
                // payClicked lets a later 1021 reply continue the flow; with rules already loaded
                // the promotion checks run at once, otherwise a loading dialog waits for that
                // reply.
                payClicked = true;
                forwardToActivity(1022);
                if (payData.rulesResp != null) {
                    confirmPromotionThenPay();
                } else {
                    showLoadingDialog();
                }
            }
        }
    };

    /**
     * Runs once the rules are loaded: a "not use" promotion while other options are available, or
     * an installment-only promotion with no installment chosen, stops the payment with a prompt;
     * otherwise the payment continues with 10008.
     */
    private void confirmPromotionThenPay() {
        // Without a promotion widget both checks are skipped and the payment goes straight on.
        // rulesResp is dereferenced without a check; both callers reach here only after rulesResp
        // is set.
        if (promotionWidget != null) {
            UPOption option = payData.rulesResp.getSelectedOption();
            if (option != null) {
                // Example: option marked not-use while rules report other available options shows
                // dialog 1007 and stops; the user must act before paying.
                if (option.isNotUse()
                        && payData.rulesResp.hasAvailableOptions()) {
                    LanguageStrings strings =
                            LanguageStrings.current;
                    showMessageWithButtons(
                            1007, strings.addCreditCardHint,
                            null, strings.cardNumberLabel, strings.addDepositCardHint);
                    return;
                } else if (option.isInstallmentOnly()) {
                    // An installment-only option stops with message 1001 when no installment data
                    // exists or none is selected.
                    if (payData.installmentResp == null
                            || TextUtils.isEmpty(payData.installmentResp.getSelectedInstallmentValue())) {
                        LanguageStrings strings =
                                LanguageStrings.current;
                        showMessage(1001, strings.discountInstallmentOnlyMsg,
                                strings.addDepositCardHint);
                        return;
                    }
                }
            }
        }

        // Continues through notifyStarted and then onStarted or onFinished under 10008.
        showMessageCode(10008);
    }

    /**
     * The card itself is shown only once rules are loaded and the card is enabled; otherwise the
     * row falls back to the initResp text item, and nothing is bound when initResp is null.
     */
    public final void refreshPanWidget() {
        UPCard card = payData.getSelectedCard();
        if (panWidget != null) {
            if (payData.rulesResp != null && card != null && card.isEnabledPayCard()) {
                panWidget.bindCard(context, card, payData.initResp.getBaseUrl());
            } else {
                if (null != payData.initResp) {
                    panWidget.bindTextItem(context, payData.initResp.getPanItem(), payData.initResp.showBankLimit());
                }
            }
        }
        refreshPromotion();
    }

    /**
     * The promotion row and the real amount appear only for a promotion with a chosen option on an
     * enabled card; every other case hides the row and clears the real amount.
     */
    public final void refreshPromotion() {
        UPCard card = payData.getSelectedCard();
        UPPromotion promotion = payData.getPromotion();
        if (promotion != null && card != null && card.isEnabledPayCard()) {
            if (promotionWidget != null) {
                promotionWidget.bindItem(payData.initResp.getPromotionItem());
                promotionWidget.setVisibility(View.VISIBLE);
            }
            UPOption option = promotion.getSelectedOption();
            if (option != null) {
                if (promotionWidget != null) {
                    promotionWidget.setPromotion(option);
                }
                if (itemPayment != null) {
                    itemPayment.setRealMoneyText(option.getRelValue());
                }
            } else {
                if (promotionWidget != null) {
                    promotionWidget.setVisibility(View.GONE);
                }
                if (itemPayment != null) {
                    itemPayment.setRealMoneyText(null);
                }
            }
        } else {
            if (promotionWidget != null) {
                promotionWidget.setVisibility(View.GONE);
            }
            if (itemPayment != null) {
                itemPayment.setRealMoneyText(null);
            }
        }
        updateButtonState(false);

        forwardToActivity(1017);

        // 优惠切换后，重新请求分期
        payData.installmentResp = null;
        updateInstallmentViews();

        UPCard selectedCard = payData.getSelectedCard();
        // Installments are requested only for a card that supports them and only once rules are
        // loaded.
        if (selectedCard != null && selectedCard.isSupInstallment()
                && payData.rulesResp != null) {
            String promotionValue = null;
            if (promotion != null) {
                UPOption selectedOption = promotion.getSelectedOption();
                if (selectedOption != null) {
                    promotionValue = selectedOption.getValue();
                }
            }
            requestInstalment(selectedCard.getDefTokenNo(), promotionValue);
        }
    }

    /**
     * False when the selected attribute, its quota, the rules or their F55 data is missing;
     * otherwise true when the quota compares equal to or greater than F55's 9F02 value, and only
     * then can free-password paying skip the PIN page.
     */
    public boolean isQuotaSufficient() {
        CardAttribute attribute = payData.getSelectedAttribute();
        return (attribute != null && payData.getSelectedAttribute().getQuota() != null &&
                payData.rulesResp != null &&
                payData.rulesResp.getF55() != null &&
                (payData.getSelectedAttribute().getQuota()).compareTo(payData.rulesResp.getF55().get9F02()) >= 0);
    }

    public final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = 0;
            if (buttonView != null) {
                id = buttonView.getId();
            }
            // The contract switch stores its state in payData.finished, which picks the button
            // label; the installment checkbox only re-evaluates enabled through isAgreed.
            if (id == R.id.iv_contract_switch) {
                payData.finished = isChecked;
                updateButtonState(false);
            } else if (id == R.id.btn_installment_checkbox) {
                updateButtonState(false);
            }
        }
    };

    public final BaseListAdapter.ItemClickListener<UPInstallment> installmentItemListener =
            new BaseListAdapter.ItemClickListener<UPInstallment>() {
        @Override
        public void onItemClick(View v, int position, UPInstallment data) {
            // Choosing a real installment shows the checkbox with that installment's agreements; a
            // null or not-use choice checks the box and hides it, so the hidden box is left
            // checked.
            if (data != null && !data.isNotUse() && installmentCheckBox != null) {
                installmentCheckBox.setVisibility(View.VISIBLE);
                installmentCheckBox.setProtocolText(data.getInstAgreements());
                updateButtonState(false);
            } else {
                if (installmentCheckBox != null) {
                    installmentCheckBox.setChecked(true);
                    installmentCheckBox.setVisibility(View.GONE);
                }
            }
        }
    };

    public final UPInstCheckBox.AgreementItemClickListener agreementClickListener = new
            UPInstCheckBox.AgreementItemClickListener() {
                @Override
                public void onAgreementClick(View v, UPAgreements.Agreement data) {
                    // Only agreements whose href passes isHttpUrl open a web page; others are
                    // ignored.
                    if (data != null) {
                        String url = data.getHrefUrl();
                        if (AppUtils.isHttpUrl(url)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            bundle.putString("title", data.getHrefTitle());
                            openWebView(bundle);
                        }
                    }
                }
            };

    public final void updateInstallmentViews() {
        if (installmentsWidget != null) {
            UPCard card = payData.getSelectedCard();
            // Installments count as supported when the card supports them and, if an option is
            // chosen, that option does too; the widget's visibility, though, checks only the data
            // and the card.
            boolean supInstment = card != null && card.isSupInstallment();
            UPOption option = payData.getSelectedOption();
            if (option != null) {
                supInstment = supInstment && option.isSupInstallment();
            }
            installmentsWidget.setInstallmentData(payData.installmentResp, supInstment);
            installmentsWidget.setVisibility(payData.installmentResp == null ||
                    card == null || !card.isSupInstallment() ? View.GONE : View.VISIBLE);

            if (installmentCheckBox != null) {
                // The checkbox is checked and hidden when there is no data, an empty list, no
                // selected installment or no support; otherwise it is shown with the selected
                // installment's agreements.
                if (payData.installmentResp == null ||
                        payData.installmentResp.getInstallments() == null ||
                        payData.installmentResp.getInstallments().size() <= 0
                        || !payData.installmentResp.isSelectedInstallment()
                        || !supInstment) {
                    installmentCheckBox.setChecked(true);
                    installmentCheckBox.setVisibility(View.GONE);
                } else {
                    installmentCheckBox.setVisibility(View.VISIBLE);
                    if (payData.installmentResp.getSelectedInstallment() != null) {
                        installmentCheckBox.setProtocolText(payData.installmentResp.getSelectedInstallment().getInstAgreements());
                    }
                }
            }
        }
        updateButtonState(false);
    }

    public void setInstallmentResult(UPGetInstallmentResp data) {
        if (data != null) {
            UPOption option = payData.getSelectedOption();
            // initInstallments receives false when the chosen option is installment-only and true
            // in every other case, including no option; the result replaces
            // payData.installmentResp before the views are rebuilt.
            data.initInstallments(!(option != null && option.isInstallmentOnly()));
            payData.installmentResp = data;
            updateInstallmentViews();
        }
    }

    public final void showInstallmentInfo() {
        UPInstInfoWidget infoWidget = new UPInstInfoWidget(context, null);
        infoWidget.setBackgroundResource(R.drawable.upmp_white_corner);
        infoWidget.setData(payData.installmentResp);

        // The introduction link hides the loading dialog, then opens the introduction URL through
        // openWebPage, which also removes the hint.
        infoWidget.setOnIntroductionClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                hideLoading();
                if (payData.installmentResp != null) {
                    openWebPage(payData.installmentResp.getIntroductionUrl());
                }
            }
        });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same 40dp margin is used on all four sides of the info widget inside the dialog.
        int margin = getDimenPx(R.dimen.upmp_dp_40);
        layoutParams.bottomMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.topMargin = margin;
        layoutParams.leftMargin = margin;

        DialogParams.Builder builder = new DialogParams.Builder()
                .setType(DialogParams.DialogType.PUSH_OTHER);
        // The view and layout are set on the builder's params object directly, while the chained
        // calls set only the type, title and OK text.
        DialogParams content = builder.params;
        content.view = infoWidget;
        content.layoutParams = layoutParams;
        DialogParams params = builder
                .setTitle(LanguageStrings.current.installmentWayLabel)
                .setOkText(LanguageStrings.current.knowItText).params;
        showDialog(new NetResponse(1001), params);
    }

    @Override
    public boolean goBack() {
        // Back is always consumed: dialog 1011 is shown instead of leaving, and notifyStarted
        // removes the hint when that code starts.
        LanguageStrings string = LanguageStrings.current;
        showMessageWithButtons(1011, string.cancelText, string.phoneLabel, string.cardNumberLabel, string.amountLabel);
        return true;
    }
}
