/*
 * Runs the order confirmation page of a payment flow. onViewReady binds the order, payment, card,
 * promotion and installment widgets and fills them from payData.initResp, then onCreateContent
 * wires the click and checkbox listeners. Shared state lives in payData (current card, selected
 * promotion option, rulesResp, installmentResp). The update methods form a chain: updatePanWidget
 * calls updatePromotionWidget, which clears the installment result, refreshes the installment
 * widget and the next button, and requests installments again for a card that supports them.
 * Responses come back through handleResponse, keyed by message code, and the confirm button goes
 * through checkBeforePay before proceedAfterVerify.
 */
package com.unionpay.mobile.android.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.unionpay.mobile.android.languages.LanguageStrings;
import com.unionpay.mobile.android.model.PayMessage;
import com.unionpay.mobile.android.model.gson.UPCard;
import com.unionpay.mobile.android.model.gson.UPCellVerifyResp;
import com.unionpay.mobile.android.model.gson.UPGetCardResp;
import com.unionpay.mobile.android.model.gson.UPGetInstallmentResp;
import com.unionpay.mobile.android.model.gson.UPInitResp;
import com.unionpay.mobile.android.model.gson.UPInstAgreements;
import com.unionpay.mobile.android.model.gson.UPOption;
import com.unionpay.mobile.android.model.gson.UPPromotion;
import com.unionpay.mobile.android.model.gson.UPRulesResp;
import com.unionpay.mobile.android.net.NetUtils;
import com.unionpay.mobile.android.utils.AppUtils;
import com.unionpay.mobile.android.utils.JsonUtils;
import com.unionpay.mobile.android.utils.SafeClickListener;
import com.unionpay.mobile.android.widgets.PayWidgets;
import com.unionpay.mobile.android.widgets.UPInstCheckBox;
import com.unionpay.mobile.android.widgets.UPInstInfoWidget;
import com.unionpay.mobile.android.widgets.UPOrderInfoText;
import com.unionpay.mobile.android.widgets.UPUnionInstInfoWidget;
import com.unionpay.mobile.android.widgets.UPUnionInstallmentsWidget;
import com.unionpay.mobile.android.widgets.UPUnionItemPayment;
import com.unionpay.mobile.android.widgets.UPUnionPanWidget;
import com.unionpay.mobile.android.widgets.UPUnionPromotionWidget;
import com.unionpay.tsmservice.result.OnlinePaymentVerifyResult;
import com.unionpay.uppay.R;

import java.util.HashMap;

import org.json.JSONObject;

public class UPUnionOrderView extends UPUnionBaseView {

    /**
     * Widget references found in the layout; any of them may be null if the layout lacks the id,
     * and each use in this class checks for null first.
     */
    public UPOrderInfoText orderInfoText;
    public UPUnionItemPayment paymentItem;
    public UPUnionPanWidget panWidget;
    public UPUnionPromotionWidget promotionWidget;
    public UPUnionInstallmentsWidget installmentsWidget;
    public Button nextButton;

    public UPUnionOrderView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.upmp_view_union_order;
    }

    @Override
    public void onViewReady(View view) {
        orderInfoText = view.findViewById(R.id.order_item_info);
        paymentItem = view.findViewById(R.id.order_item_payment);
        panWidget = view.findViewById(R.id.order_item_pan);
        promotionWidget = view.findViewById(R.id.order_item_promotion);
        installmentsWidget = view.findViewById(R.id.order_item_installment);
        nextButton = view.findViewById(R.id.bt_order_next);

        // With no initResp the widgets keep their layout defaults; payData.initResp below is the
        // same object as initResp.
        UPInitResp initResp = payData.initResp;
        if (initResp != null) {

            if (orderInfoText != null) {
                orderInfoText.setData(initResp.getOrderItem());
            }

            if (paymentItem != null) {
                paymentItem.setData(payData.initResp.getPaymentItem());
            }

            if (panWidget != null) {
                panWidget.setData(payData.initResp.getPanItem());
                panWidget.setBaseUrl(payData.baseUrl());
            }

            if (promotionWidget != null) {
                promotionWidget.setData(payData.initResp.getPromotionItem());
            }
        }

        // init panWidget
        updatePanWidget();
    }

    @Override
    public boolean handleBack() {
        // Returning true consumes the back press here; the page does not close directly, and only
        // dialog 1011 is shown.
        showDialog(1011, LanguageStrings.INSTANCE.dialogTitle, LanguageStrings.INSTANCE.dialogCancel, LanguageStrings.INSTANCE.dialogNeutral, LanguageStrings.INSTANCE.dialogConfirm);
        return true;
    }

    @Override
    public void onCreateContent() {
        if (panWidget != null) {
            panWidget.setOnClickListener(itemClickListener);
        }

        if (promotionWidget != null) {
            promotionWidget.setOnClickListener(itemClickListener);
        }

        if (nextButton != null) {
            nextButton.setOnClickListener(itemClickListener);
        }

        if (installmentsWidget != null) {
            installmentsWidget.setAgreementItemClickListener(agreementClickListener);
            installmentsWidget.setOnCheckedChangeListener(checkedChangeListener);
            installmentsWidget.setOnHelpClickListener(itemClickListener);
        }

        // A nonzero bindId shows a message whose text comes from NetUtils.buildUrl with that id
        // and the seName from initResp, or a null seName when initResp is missing.
        if (payData.bindId != 0) {
            String seName = null;
            UPInitResp initResp = payData.initResp;
            if (initResp != null) {
                seName = initResp.getSeName();
            }

            String tip = NetUtils.buildUrl(payData.bindId, null, seName);
            showMessage(1001, tip, LanguageStrings.INSTANCE.dialogConfirm);
        }
    }

    @Override
    public void applyTitleStyle(View titleView) {
        super.applyTitleStyle(titleView);
        UPInitResp initResp = payData.initResp;
        // Falls back to the default title only when initResp is null, not when its title is empty.
        setTitleText(initResp != null ? initResp.getTitle() : LanguageStrings.INSTANCE.titleDefault);

        int resId;
        String packageName = AppUtils.packageName(context);
        // Inside the TSM service package the left side shows a back label with a back arrow; in
        // any other host it shows only a close icon.
        if ("com.unionpay.tsmservice".equals(packageName)) {
            setTitleLeftText(LanguageStrings.INSTANCE.backLabel);
            resId = R.drawable.nav_back_black;
        } else {
            resId = R.drawable.nav_close_black;
        }
        setTitleLeftImage(resId);
    }

    /**
     * Label priority is rulesResp, then initResp, then the default, and an empty label counts as
     * missing; for example a rulesResp label of "" and an initResp label of "Pay" gives "Pay". The
     * button is enabled only when the installment agreement is checked (or there is no installment
     * widget), a current card exists and rulesResp has been loaded.
     */
    public final void updateNextButton() {
        if (nextButton != null) {
            if (payData.rulesResp != null && !TextUtils.isEmpty(payData.rulesResp.getButtonLabel())) {
                nextButton.setText(payData.rulesResp.getButtonLabel());
            } else if (payData.initResp != null && !TextUtils.isEmpty(payData.initResp.getButtonLabel())) {
                nextButton.setText(payData.initResp.getButtonLabel());
            } else {
                nextButton.setText(LanguageStrings.INSTANCE.buttonDefault);
            }

            nextButton.setEnabled((installmentsWidget == null || installmentsWidget.isAgreementChecked()) && payData.currentCard() != null && payData.rulesResp != null);
        }
    }

    /**
     * Shows the chosen card only once rules are loaded and the card is enabled; otherwise the
     * widget goes back to the placeholder from initResp. updatePromotionWidget runs in every case,
     * so any card change also refreshes the promotion and installment state.
     */
    public final void updatePanWidget() {
        UPCard card = payData.currentCard();
        if (panWidget != null) {
            if (payData.rulesResp != null && card != null && card.isEnable()) {
                panWidget.setCard(card);
            } else {
                UPInitResp initResp = payData.initResp;
                if (initResp != null) {
                    panWidget.setData(initResp.getPanItem());
                }
            }
        }

        updatePromotionWidget();
    }

    public final void updateInstallmentWidget() {
        if (installmentsWidget != null) {
            UPCard card = payData.currentCard();
            // Installments are offered only if the card supports them and, when a promotion option
            // is selected, that option supports them too.
            boolean instSupport = card != null && card.isSupInstallment();
            UPOption promotionOption = payData.currentOption();
            if (promotionOption != null) {
                instSupport = instSupport && promotionOption.isSupInstallment();
            }

            installmentsWidget.setInstallmentResp(payData.installmentResp, instSupport);
            // Visibility ignores the promotion option, so the widget can be visible with
            // instSupport false; for example a card that supports installments plus an option that
            // does not gives a visible widget with support off.
            installmentsWidget.setVisibility(payData.installmentResp == null || card == null || !card.isSupInstallment() ? View.GONE : View.VISIBLE);
        }

        updateNextButton();
    }

    /**
     * Hides the promotion row and clears the real amount when there is no promotion, no current
     * card, a disabled card, or no selected option. Otherwise it shows the selected option's
     * label, discount and real amount.
     */
    public final void updatePromotionWidget() {
        final UPPromotion promotion = payData.currentPromotion();
        if (promotion == null || payData.currentCard() == null || !payData.currentCard().isEnable()) {

            if (promotionWidget != null) {
                promotionWidget.setVisibility(View.GONE);
            }

            if (paymentItem != null) {
                paymentItem.setRealMoneyText(null);
            }
        } else {
            if (promotionWidget != null) {
                promotionWidget.setVisibility(View.VISIBLE);
            }

            UPOption selectedOption = promotion.getSelectedOption();
            if (selectedOption != null) {
                if (promotionWidget != null) {
                    promotionWidget.setPromotionName(selectedOption.getLabel());
                    promotionWidget.setPromotionValue(selectedOption.getDiscountValue());
                }

                if (paymentItem != null) {
                    paymentItem.setRealMoneyText(selectedOption.getRelValue());
                }
            } else {
                if (promotionWidget != null) {
                    promotionWidget.setVisibility(View.GONE);
                }

                if (paymentItem != null) {
                    paymentItem.setRealMoneyText(null);
                }
            }
        }

        updateNextButton();

        // 1018 is the same code that handleResponse uses for installment results and that
        // handleResultCode skips.
        finishWithCode(1018);
        // Clearing the result before updateInstallmentWidget hides the widget, so a plan for an
        // earlier card or promotion is not shown while the new request runs.
        payData.installmentResp = null;
        updateInstallmentWidget();

        UPCard card = payData.currentCard();
        if (card != null && card.isSupInstallment()) {
            // Sends the card pan and the selected option value, or null when nothing is selected;
            // handleResponse compares the request's "pan" and "promotion" params against the state
            // at reply time.
            requestInstalment(card.getPan(), promotion != null && promotion.getSelectedOption() != null ? promotion.getSelectedOption().getValue() : null);
        }
    }

    @Override
    public void reportPageStart() {
        sendParams("AnPayPgView", new String[]{"event_id", "come_from", "event_label", "event_value_payBrand", "event_tp", "event_type"}, new String[]{getPageName(), payData.comeFrom, String.valueOf(payData.eventLabel), payData.payBrand, "new", "start"});
    }

    @Override
    public void onRequestTimeout(int id) {
        // 10006 reruns the card chain and 10005 the promotion chain; 10005 is also the code the
        // promotion list page sends here after a selection.
        if (id == 10006) {
            updatePanWidget();
        } else if (id == 10005) {
            updatePromotionWidget();
        }
    }

    @Override
    public void handleResultCode(PayMessage obj, int resultCode, String errorCode, String errorMsg) {
        // Results for code 1018 and null messages skip the base handling, so a failed installment
        // request produces no base error handling here.
        if (obj != null && obj.code != 1018) {
            super.handleResultCode(obj, resultCode, errorCode, errorMsg);
        }
    }

    @Override
    public void onPayEvent(PayMessage obj) {
        if (obj != null) {
            // 1006 is also the id of the promotion prompt in checkBeforePay; for this event
            // payment proceeds without repeating those checks.
            if (obj.code == 1006) {
                proceedAfterVerify(false, false);
            } else {
                super.onPayEvent(obj);
            }
        }
    }

    @Override
    public void onPayBundle(PayMessage obj, Bundle bundle) {
        if (obj != null) {
            String errorMsg = bundle != null ? bundle.getString("errorMsg") : null;
            String errorCode = bundle != null ? bundle.getString("errorCode") : null;

            // For the 10008 failure a "Fail" event is always logged. Error code "1003900029"
            // suppresses the dialog. Otherwise the default message is shown unless errorMsg is
            // non-empty, and dialog id 1002 is used only when errorMsg is non-empty and the code
            // is "1003900040".
            if (obj.code == 10008) {
                String[] names = new String[]{"event_id", "event_label", "event_tp"};
                String[] values = new String[]{"payFpResp", "Fail", "new"};
                sendParams("AnPayEvent", names, values);

                if (!"1003900029".equals(errorCode)) {
                    int dialogId = 1001;
                    String tip = LanguageStrings.INSTANCE.dialogMessage;
                    String button = LanguageStrings.INSTANCE.dialogConfirm;
                    if (!TextUtils.isEmpty(errorMsg)) {
                        tip = errorMsg;

                        if ("1003900040".equals(errorCode)) {
                            dialogId = 1002;
                        }
                    }

                    showDialog(dialogId, LanguageStrings.INSTANCE.dialogTitle, tip, button, null);
                    sendParams("AnPayEvent", new String[]{"event_id", "event_label", "event_value_payBrand", "event_tp"}, new String[]{"payCfmInfoErrClk", errorMsg, errorCode, "new"});
                }
            }
        }
    }

    @Override
    public void onPayBundleAck(PayMessage obj, Bundle bundle) {
        if (obj != null) {
            // A "Succ" event is logged before the result is checked, so a result of another type
            // logs "Succ" and then "Fail" through the onPayBundle fallback below.
            if (obj.code == 10008) {
                String[] names = new String[]{"event_id", "event_label", "event_tp"};
                String[] values = new String[]{"payFpResp", "Succ", "new"};
                sendParams("AnPayEvent", names, values);

                Object result = bundle != null ? bundle.get("result") : null;
                if (result instanceof OnlinePaymentVerifyResult) {
                    // The Bundle taken from the verify result is turned into the signed field for
                    // the cellverify request, and the loading dialog stays up until handleResponse
                    // receives code 1019.
                    Bundle verifyResult = ((OnlinePaymentVerifyResult) result).a();
                    showLoadingDialog();

                    JSONObject object = new JSONObject();
                    // If building the fields throws, the trace is printed and the request still
                    // goes out with whatever fields were already put.
                    try {
                        String signedInfo = buildSignParams(verifyResult);
                        object.put("encrypt_key_field", signedInfo);
                        object.put("carrier_tp", AppUtils.toCarrierType(payData.carrierType));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    sendJsonDefault("cellverify", object, 1019);
                    return;
                }

                // With a null bundle onPayBundle shows the default message, since errorMsg and
                // errorCode are both null.
                onPayBundle(obj, null);
            }
        }
    }

    @Override
    public void onPayFail(PayMessage obj) {
        if (obj != null) {
            // For 1010 the card is reported with -1 and the card info is cleared, then the update
            // chain reruns so every widget reflects the cleared state.
            if (obj.code == 1010) {
                NetUtils.reportCard(payData.cardResp, -1);
                payData.setCardInfo(null, null);
                updatePanWidget();
            } else {
                super.onPayFail(obj);
            }
        }
    }

    @Override
    public void handleResponse(PayMessage obj, String response) {
        if (obj != null) {
            // error stays true unless a branch parses and accepts the response; any rejected or
            // unparseable reply ends in dispatchResult(obj, 2). Codes not handled here go to the
            // base class and return before that check.
            boolean error = true;
            if (obj.code == 1018) {
                // check pan and promotion of installment request
                UPGetInstallmentResp installmentResp = JsonUtils.fromJson(response, UPGetInstallmentResp.class);
                HashMap params = obj.params;
                if (params != null && installmentResp != null) {
                    Object reqPan = params.get("pan");
                    Object reqPromotion = params.get("promotion");
                    UPCard current = payData.currentCard();
                    // Drops stale replies. For example, a request for pan A with promotion "P1"
                    // whose reply arrives after the user switched to "P2" fails the comparison
                    // below and is treated as an error.
                    if (reqPan != null && current != null && current.isSupInstallment() && reqPan.equals(current.getPan())) {
                        String curPromotion = null;
                        if (payData.currentOption() != null) {
                            UPOption option = payData.currentOption();
                            if (option != null) {
                                curPromotion = option.getValue();
                            }
                        }

                        // Two nulls match, so a request with no promotion is accepted when still
                        // no option is selected.
                        if ((curPromotion == null && reqPromotion == null) || (curPromotion != null && curPromotion.equals(reqPromotion))) {
                            applyInstallmentResult(installmentResp);
                            error = false;
                        }
                    }
                }
            } else if (obj.code == 1007) {
                // cancel loading
                hideLoading();
                UPGetCardResp cardResp = JsonUtils.fromJson(response, UPGetCardResp.class);
                if (cardResp != null) {
                    error = false;

                    // The card is saved against the current card before updateCardResp replaces
                    // the card data, and only then is the card list page pushed.
                    NetUtils.saveCard(cardResp, payData.currentCard());

                    payData.updateCardResp(cardResp);

                    UPUnionCardListView view = new UPUnionCardListView(context);
                    pushView(view);
                }
            } else if (obj.code == 1019) {
                hideLoading();
                UPCellVerifyResp cellVerifyResp = JsonUtils.fromJson(response, UPCellVerifyResp.class);
                if (cellVerifyResp != null) {
                    error = false;

                    // Only this path, after cell verification, passes true as the first argument.
                    proceedAfterVerify(true, false);
                }
            } else {
                super.handleResponse(obj, response);
                return;
            }

            if (error) {
                dispatchResult(obj, 2);
            }
        }
    }

    public void applyInstallmentResult(UPGetInstallmentResp installmentResp) {
        if (installmentResp != null) {
            UPOption option = payData.currentOption();
            // Passes false only when the selected option is installment-only; with no option or an
            // ordinary option it passes true.
            installmentResp.initInstallments(option == null || !option.isInstallmentOnly());

            payData.installmentResp = installmentResp;
            updateInstallmentWidget();
        }
    }

    @Override
    public String getPageName() {
        return "anPayPg";
    }

    /**
     * SafeClickListener wraps the handling. A null view gives id 0, which matches no branch. A
     * card tap fetches cards first when none are loaded or cardResp asks for a refresh, and the
     * list is pushed later from the 1007 response.
     */
    public final View.OnClickListener itemClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            int id = v != null ? v.getId() : 0;
            if (id == R.id.order_item_pan || id == R.id.order_item_promotion) {
                UPUnionBaseView view;
                if (id == R.id.order_item_pan) {
                    UPGetCardResp cardResp = payData.cardResp;
                    if (cardResp == null || cardResp.isNeedReqCards()) {
                        requestDefaultCard();
                        return;
                    } else {
                        view = new UPUnionCardListView(context);
                    }
                } else {
                    view = new UPUnionPromotionListView(context);
                }
                pushView(view);
            } else if (id == R.id.bt_order_next) {
                sendParams("AnPayEvent", new String[]{"event_id", "come_from", "event_label", "event_value_payBrand", "event_tp"}, new String[]{"payCfmClk", payData.comeFrom, String.valueOf(payData.eventLabel), payData.payBrand, "new"});
                checkBeforePay(UPUnionOrderView.this);
            } else if (id == R.id.iv_inst_order_icon) {
                onInstallmentIconClick(UPUnionOrderView.this);
            }
        }
    };

    /**
     * Opens the agreement page only when its URL passes AppUtils.isValidUrl; a null agreement or a
     * rejected URL does nothing.
     */
    public final UPInstCheckBox.AgreementItemClickListener agreementClickListener = new UPInstCheckBox.AgreementItemClickListener() {
        @Override
        public void onAgreementClick(View view, UPInstAgreements.Agreement agreement) {
            if (agreement != null) {
                String url = agreement.getHrefUrl();
                if (AppUtils.isValidUrl(url)) {
                    Bundle data = new Bundle();
                    data.putString("url", url);
                    data.putString("title", agreement.getHrefTitle());
                    openWebPage(data);
                }
            }
        }
    };

    /**
     * Any change of the agreement box only re-evaluates whether the next button is enabled.
     */
    public final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            onInstallmentCheckChanged(UPUnionOrderView.this);
        }
    };

    public static void onInstallmentIconClick(UPUnionOrderView view) {
        view.showInstallmentInfo();
    }

    public static void onInstallmentCheckChanged(UPUnionOrderView view) {
        view.updateNextButton();
    }

    /**
     * The checks run in order and at most one prompt is shown. An option marked not-use, when
     * rules offer available options, shows prompt 1006. Otherwise an installment-only option with
     * no installment result or an empty selected value shows message 1001. Only when neither
     * applies does payment proceed.
     */
    public static void checkBeforePay(UPUnionOrderView view) {
        boolean dialogShown = false;

        UPOption promotionOption = view.payData.currentOption();
        if (promotionOption != null && promotionOption.isNotUse()) {
            UPRulesResp rulesResp = view.payData.rulesResp;
            if (rulesResp != null && rulesResp.hasAvailableOptions()) {
                dialogShown = true;
                view.showMessageWithButton(1006, LanguageStrings.INSTANCE.promotionTitle, LanguageStrings.INSTANCE.confirmMessage, LanguageStrings.INSTANCE.promotionButton);
            }
        }

        if (!dialogShown && promotionOption != null && promotionOption.isInstallmentOnly()) {
            UPGetInstallmentResp installmentResp = view.payData.installmentResp;
            if (installmentResp == null || TextUtils.isEmpty(installmentResp.getSelectedInstallmentValue())) {
                dialogShown = true;
                view.showMessage(1001, LanguageStrings.INSTANCE.installmentTitle, LanguageStrings.INSTANCE.confirmMessage);
            }
        }

        if (!dialogShown) {
            view.proceedAfterVerify(false, false);
        }
    }

    /**
     * Builds a PUSH_OTHER dialog whose content is an installment info widget filled from the
     * current installmentResp.
     */
    public final void showInstallmentInfo() {
        UPInstInfoWidget widget = new UPUnionInstInfoWidget(context);
        widget.setData(payData.installmentResp);
        widget.setOnIntroductionClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The introduction link hides loading and opens the introduction URL only while an
                // installment result exists.
                hideLoading();
                UPGetInstallmentResp installmentResp = payData.installmentResp;
                if (installmentResp != null) {
                    openUrl(installmentResp.getIntroductionUrl());
                }
            }
        });

        PayWidgets.DialogConfig.Builder builder = new PayWidgets.DialogConfig.Builder().setType(PayWidgets.DialogConfig.DialogType.PUSH_OTHER);
        // The content view is set on the config before the title and button are applied.
        builder.config.contentView = widget;
        PayWidgets.DialogConfig config = builder.setTitle(LanguageStrings.INSTANCE.pushTitle).setButton(LanguageStrings.INSTANCE.pushButton).config;
        showConfig(new PayMessage(1001), config);
    }
}
