/*
 * Drives the order-payment page. onViewReady binds the layout widgets and fills them from
 * payData.initResp. onCreateContent wires one shared click listener and requests default-card
 * rules as message 1022. handleResponse feeds the rules (1022), promotion (1023) and installment
 * (1018) replies back into the shared payData before redrawing. refreshPan, refreshPromotion and
 * refreshInstallment form a chain in which each rebinds one area and calls the next, ending in
 * refreshButton, which recomputes the pay button's label and enabled state. Pressing pay starts
 * message 10008, whose outcome arrives in onPayBundleSuccess (PIN page or direct payment) or in
 * onPayBundle (failure dialog).
 */
package com.unionpay.mobile.android.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.unionpay.mobile.android.adapter.AdapterListeners;
import com.unionpay.mobile.android.languages.LanguageStrings;
import com.unionpay.mobile.android.model.CardInfo;
import com.unionpay.mobile.android.model.PayMessage;
import com.unionpay.mobile.android.model.gson.UPCard;
import com.unionpay.mobile.android.model.gson.UPGetInstallmentResp;
import com.unionpay.mobile.android.model.gson.UPInstAgreements;
import com.unionpay.mobile.android.model.gson.UPInstallment;
import com.unionpay.mobile.android.model.gson.UPOption;
import com.unionpay.mobile.android.model.gson.UPPromotion;
import com.unionpay.mobile.android.model.gson.UPRulesResp;
import com.unionpay.mobile.android.net.NetUtils;
import com.unionpay.mobile.android.utils.AppUtils;
import com.unionpay.mobile.android.utils.DrawableUtils;
import com.unionpay.mobile.android.utils.JsonUtils;
import com.unionpay.mobile.android.utils.SafeClickListener;
import com.unionpay.mobile.android.widgets.PayWidgets.DialogConfig;
import com.unionpay.mobile.android.widgets.UPContractWidget;
import com.unionpay.mobile.android.widgets.UPInstCheckBox;
import com.unionpay.mobile.android.widgets.UPInstInfoWidget;
import com.unionpay.mobile.android.widgets.UPInstallmentsWidget;
import com.unionpay.mobile.android.widgets.UPItemPayment;
import com.unionpay.mobile.android.widgets.UPOrderInfoText;
import com.unionpay.mobile.android.widgets.UPPanWidget;
import com.unionpay.mobile.android.widgets.UPPromotionWidget;
import com.unionpay.tsmservice.result.OnlinePaymentVerifyResult;
import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 支付信息View。负责提交支付所需信息的View和交互
 */
public class UPOrderView extends UPSeBaseView {

    //已点击支付按钮标志
    public boolean payConfirmed = false;
    /**
     * Widgets are looked up in onViewReady and stay null when the layout lacks the id, which is
     * why every use below checks them first.
     */
    public TextView nextButton;
    public UPOrderInfoText orderInfoWidget;
    public UPItemPayment paymentWidget;
    public UPPanWidget panWidget;
    public UPContractWidget contractWidget;
    public UPPromotionWidget promotionWidget;
    public UPInstallmentsWidget installmentsWidget;
    public UPInstCheckBox installmentCheckBox;
    /**
     * Floating hint window created in onViewReady and added straight to the WindowManager, outside
     * this view's hierarchy, so it stays on screen over other pages unless removed. pushView,
     * openUrl, notifyStatus, openWebPage and some dialog confirmations remove it first.
     */
    public View contractHintView;

    public UPOrderView(Context context) {
        super(context);
    }

    /**
     * Single listener shared by the pan row, the limit list, the promotion row, the contract arrow
     * and link, the installment help icon and the pay button. onCreateContent attaches it, and it
     * dispatches on the view id.
     */
    public final View.OnClickListener clickListener2 = new SafeClickListener() {

        @Override
        public void onSafeClick(View v) {
            // With a null view the id stays 0, which matches none of the branches, so the click is
            // ignored.
            int vid = 0;
            UPBaseView view;
            if (v != null) {
                vid = v.getId();
            }
            if (vid == R.id.rl_pan_item) {
                // The card list is fetched first when there is no card response yet or it asks to
                // be reloaded; otherwise the cached list is shown directly.
                if (payData.cardResp == null || payData.cardResp.isNeedReqCards()) {
                    requestCards();
                } else {
                    view = new UPCardListView(context);
                    pushView(view);
                }
            } else if (vid == R.id.rl_pan_limit) {
                view = new UPLimitListView(context);
                pushView(view);
            } else if (vid == R.id.order_item_promotion) {
                view = new UPPromotionListView(context);
                pushView(view);
            } else if (vid == R.id.iv_contract_arrow) {
                view = new UPContractDetailView(context);
                pushView(view);
            } else if (vid == R.id.tv_contract_agreement_value) {
                // The web page opens only when the init response carries a contract checkbox whose
                // link passes AppUtils.isUrl; otherwise the tap does nothing.
                if (payData.initResp != null
                        && payData.initResp.getContractCheckbox() != null
                        && AppUtils.isUrl(payData.initResp
                        .getContractCheckbox().getHrefURL())) {
                    Bundle bundle = new Bundle();
                    bundle.putString(
                            "url",
                            payData.initResp.getContractCheckbox()
                                    .getHrefURL());
                    bundle.putString(
                            "title",
                            payData.initResp.getContractCheckbox()
                                    .getHrefTitle());
                    UPOrderView.this.openWebPage(bundle);
                }
            } else if (vid == R.id.iv_inst_order_icon) {
                UPOrderView.this.showInstallmentInfo();
            } else if (vid == R.id.bt_order_next) {

                // Reports the pay tap; paymentDetail is "new" only when the current card info
                // exists and isNewDetail() holds, otherwise "old".
                String[] keys = {"event_id", "come_from", "event_label", "event_value_payBrand", "paymentDetail", "event_tp"};
                String[] values = {"payCfmClk", payData.comeFrom, String.valueOf(payData.eventLabel), payData.payBrand, (payData.getCurrentCardInfo() != null && payData.getCurrentCardInfo().isNewDetail()) ? "new" : "old", "old"};
                UPOrderView.this.sendParams("AnPayEvent", keys, values);

                // payConfirmed is set before the rules check so that, if rules are still loading,
                // the 1022 branch of handleResponse can continue the payment once they arrive.
                // finishWithCode is given 1023, the same id the defcardpromotion request uses.
                UPOrderView.this.payConfirmed = true;
                UPOrderView.this.finishWithCode(1023);
                // Rules are loaded, so the promotion and installment checks run now. Both checks
                // are skipped entirely when the layout has no promotion widget.
                if (payData.rulesResp != null) {
                    if (promotionWidget != null) {
                        // 非默认优惠选择了“不使用优惠”，且有可选优惠，提示
                        UPOption option = payData.rulesResp.getSelectedOption();

                        if (option != null) {
                            if (option.isNotUse() && payData.rulesResp.hasAvailableOptions()) {
                                // Dialog 1007: confirming it in onDialogConfirm still goes on to
                                // payment (10008), while cancelling it in onDialogCancel only
                                // hides loading.
                                showDialog(1007, LanguageStrings.instance.promotionNotUsedTip, null, LanguageStrings.instance.confirmText, LanguageStrings.instance.gotItText);
                                return;
                            }
                            //是银联分期，选择产品前不能输入pin
                            if (option.isInstallmentOnly()) {
                                if ((payData.installmentResp == null)
                                        || TextUtils.isEmpty(payData.installmentResp.getSelectedInstallmentValue())) {
                                    showMessage(1001, LanguageStrings.instance.selectInstallmentTip, LanguageStrings.instance.gotItText);
                                    return;
                                }
                            }
                        }
                    }

                    // Starts the payment step; its result comes back as message 10008 in
                    // onPayBundleSuccess or onPayBundle.
                    showMessageCode(10008);
                } else {
                    // Rules are not back yet; the button can still be enabled here because
                    // onViewReady calls refreshButton(true). Loading is shown, and the 1022
                    // response finishes the tap since payConfirmed is already true.
                    showLoadingDialog();
                }
            }
        }
    };

    /**
     * Listens to both the contract switch and the installment agreement checkbox; a change to
     * either re-evaluates the pay button, and any other id is ignored.
     */
    public final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int vid = 0;
            if (buttonView != null) {
                vid = buttonView.getId();
            }
            if (vid == R.id.iv_contract_switch) {
                // Stored on payData because refreshButton reads it to choose the contract button
                // label.
                payData.contractChecked = isChecked;
            } else if (vid == R.id.btn_installment_checkbox) {

            } else {
                return;
            }
            // Reached for both the contract switch and the installment checkbox. The checkbox
            // state needs no copy, since refreshButton reads isAgreementChecked on the box
            // directly.
            UPOrderView.this.refreshButton(false);
        }

    };

    /**
     * Runs when an installment entry is tapped. A real plan shows the agreement checkbox with that
     * plan's agreements and re-evaluates the button; a null item or the "not use" entry checks and
     * hides the box.
     */
    public final AdapterListeners.ItemClickListener<UPInstallment> installmentListener = new AdapterListeners.ItemClickListener<UPInstallment>() {
        @Override
        public void onItemClick(View view, int position, UPInstallment data) {
            boolean showCheckBox = true;
            if ((data == null)
                    || data.isNotUse()) {
                showCheckBox = false;
            }
            if (showCheckBox && (installmentCheckBox != null)) {
                installmentCheckBox.setVisibility(View.VISIBLE);
                installmentCheckBox.setProtocolText(data
                        .getInstAgreements());
                UPOrderView.this.refreshButton(false);
            } else {
                if (installmentCheckBox != null) {
                    // Checking the box before hiding it leaves a hidden box in the checked state,
                    // the same as refreshInstallment does.
                    installmentCheckBox.setChecked(true);
                    installmentCheckBox.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Opens an agreement link from the installment checkbox as an in-app web page, only when its
     * href passes AppUtils.isUrl; null data or a non-URL link is ignored.
     */
    public final UPInstCheckBox.AgreementItemClickListener agreementListener = new UPInstCheckBox.AgreementItemClickListener() {

        @Override
        public void onAgreementClick(View v, UPInstAgreements.Agreement data) {
            if (data != null) {
                String url = data.getHrefUrl();
                if (AppUtils.isUrl(url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("title", data.getHrefTitle());
                    UPOrderView.this.openWebPage(bundle);
                }
            }
        }
    };

    /**
     * Re-renders the installment area from payData.installmentResp, then the pay button. Plans are
     * selectable only when the default card supports installments and the selected option, if any,
     * does too; with no selected option the card alone decides. Example: the card supports
     * installments but the option does not, so the widget is visible yet disabled and the checkbox
     * is hidden.
     */
    public final void refreshInstallment() {

        if (installmentsWidget != null) {
            //判断卡是否支持分期
            UPCard card = payData.getDefaultCard();
            boolean isEnabled = card != null && card.isSupInstallment();
            //判断优惠类型
            UPOption option = payData.getSelectedOption();
            if (option != null) {
                isEnabled = isEnabled && option.isSupInstallment();
            }
            installmentsWidget.setInstallmentData(payData.installmentResp, isEnabled);
            // Visibility depends only on the response and the card, not on isEnabled, so a
            // disabled list can still be shown.
            installmentsWidget.setVisibility((payData.installmentResp != null && card != null && card.isSupInstallment()) ? View.VISIBLE : View.GONE);
            if (installmentCheckBox != null) {
                UPGetInstallmentResp instResp = payData.installmentResp;
                // The agreement checkbox appears only for a non-empty plan list with a selected
                // plan while plans are enabled; in every other case it is forced checked and
                // hidden.
                if ((instResp != null)
                        && (instResp.getInstallments() != null)
                        && (instResp.getInstallments().size() > 0)
                        && instResp.isSelectedInstallment()
                        && isEnabled) {
                    installmentCheckBox.setVisibility(View.VISIBLE);
                    if (instResp.getSelectedInstallment() != null) {
                        installmentCheckBox.setProtocolText(instResp
                                .getSelectedInstallment()
                                .getInstAgreements());
                    }
                } else {
                    installmentCheckBox.setChecked(true);
                    installmentCheckBox.setVisibility(View.GONE);
                }
            }
        }
        // Called even when the installment widget is absent, so the button reflects the current
        // state either way.
        refreshButton(false);
    }

    /**
     * Rebinds the card row, then cascades into refreshPromotion and from there to installments and
     * the button. Card details are shown only once rules exist and the default card is enabled;
     * otherwise the row falls back to the init text item when initResp is present.
     */
    public final void refreshPan() {
        final UPCard card = payData.getDefaultCard();

        if (panWidget != null) {
            if (payData.rulesResp != null
                    && card != null && card.isEnabledPayCard()) {
                panWidget.bindCard(context, card, payData.initResp.getBaseUrl());
            } else if (payData.initResp != null) {
                panWidget.bindTextItem(context,
                        payData.initResp.getPanItem(),
                        payData.initResp.showBankLimit());
            }
        }
        refreshPromotion();
    }

    /**
     * Re-renders the promotion row and payment amount from payData, then resets and re-requests
     * installments, which depend on the card and the chosen promotion. There are three outcomes:
     * no promotion or no enabled card hides the row; a promotion with no selected option also
     * hides it; a selected option shows it and may replace the amount.
     */
    public final void refreshPromotion() {
        final UPPromotion promotion = payData.getPromotion();

        if (promotion != null
                && payData.getDefaultCard() != null
                && payData.getDefaultCard().isEnabledPayCard()) {
            // 优惠有效时，显示优惠区
            if (promotionWidget != null) {
                promotionWidget.bindTextItem(payData.initResp.getPromotionItem());
                promotionWidget.setVisibility(View.VISIBLE);
            }
            UPOption option = promotion.getSelectedOption();
            // 刷新优惠内容
            if (option != null) {
                if (promotionWidget != null) {
                    promotionWidget.setPromotion(option);
                }
                if (paymentWidget != null) {
                    // The option's value replaces the amount, with the old value shown, only when
                    // it is non-empty and differs, ignoring case, from the payment item's
                    // placeholder. Example: placeholder "100.00" and relValue "90.00" shows 90.00
                    // with the old value visible, while relValue "100.00" hides the old value and
                    // shows the placeholder.
                    if (!TextUtils.isEmpty(option.getRelValue())
                            && (payData.initResp.getPaymentItem() == null
                            || (!option.getRelValue().equalsIgnoreCase(
                            payData.initResp
                                    .getPaymentItem()
                                    .getPlaceholder())))) {
                        paymentWidget.setOldValueVisibility(View.VISIBLE);
                        paymentWidget.setValue(option.getRelValue());
                    } else {
                        paymentWidget.setOldValueVisibility(View.GONE);
                        if (payData.initResp.getPaymentItem() != null) {
                            paymentWidget.setValue(payData.initResp
                                    .getPaymentItem().getPlaceholder());
                        }
                    }
                }
            } else {
                if (promotionWidget != null) {
                    promotionWidget.setVisibility(View.GONE);
                }
                if (paymentWidget != null) {
                    paymentWidget.setOldValueVisibility(View.GONE);
                }
            }
        } else {
            if (promotionWidget != null) {
                promotionWidget.setVisibility(View.GONE);
            }
            if (paymentWidget != null) {
                paymentWidget.setOldValueVisibility(View.GONE);
            }
        }
        refreshButton(false);

        // 1018 is the id under which handleResponse treats installment replies. The old plans are
        // then dropped and the area is redrawn empty before requestInstalment is called.
        finishWithCode(1018);
        // 清空分期数据并刷新分期
        payData.installmentResp = null;
        refreshInstallment();

        UPCard card = payData.getDefaultCard();

        // A new installment request goes out only for a card that supports installments and once
        // rules are loaded. Its promotion value is the selected option's value, or null when there
        // is none; handleResponse later compares the request's "pan" and "promotion" params
        // against the current card and option.
        if ((card != null) && card.isSupInstallment() && (payData.rulesResp != null)) {
            String promotionValue = null;
            if (promotion != null) {
                UPOption option = promotion.getSelectedOption();
                if (option != null) {
                    promotionValue = option.getValue();
                }
            }
            requestInstalment(card.getDefTokenNo(), promotionValue);
        }
    }

    /**
     * Stores a fresh installment response and redraws. initInstallments gets true only when an
     * option is selected and it is not installment-only. A null response is ignored, leaving the
     * cleared state from refreshPromotion.
     */
    public void updateInstallment(UPGetInstallmentResp insableResp) {
        if (insableResp != null) {
            UPOption option = payData.getSelectedOption();
            boolean show = option != null && !option.isInstallmentOnly();
            insableResp.initInstallments(show);
            // 更新分期数据
            payData.installmentResp = insableResp;
            // 刷新分期界面
            refreshInstallment();

        }
    }

    /**
     * Shows installment details in a PUSH_OTHER dialog under message id 1001, built from the
     * current payData.installmentResp, which may be null.
     */
    public final void showInstallmentInfo() {
        // 构建分期页面
        UPInstInfoWidget instInfoWidget = new UPInstInfoWidget(context, null);
        instInfoWidget.setData(payData.installmentResp);
        // 设置分期页面点击监听
        instInfoWidget
                .setOnIntroductionClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // Clears loading before opening the introduction URL; the openUrl override
                        // also removes the floating contract hint.
                        UPOrderView.this.hideLoading();
                        if (payData.installmentResp != null) {
                            UPOrderView.this.openUrl(payData.installmentResp
                                    .getIntroductionUrl());
                        }
                    }
                });
        // 构建分期弹框
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setType(DialogConfig.DialogType.PUSH_OTHER);
        builder.config.contentView = instInfoWidget;
        DialogConfig config = builder
                .setTitle(LanguageStrings.instance.installmentInfoTitle)
                .setButtonText(LanguageStrings.instance.installmentInfoButton).config;
        showConfig(new PayMessage(1001), config);
    }

    /**
     * Only the "promotion not used" dialog (1007) is handled: cancelling it hides loading and the
     * payment step is not started.
     */
    @Override
    public void onDialogCancel(PayMessage msg) {
        if (msg != null && msg.id == 1007) {
            hideLoading();
        }
    }

    /**
     * A rules failure (1022) hides loading, updates the card response with -1 and redraws the card
     * row before the default error handling. Installment (1018) and promotion (1023) failures are
     * dropped without any handling, and every other id goes to the base class.
     */
    @Override
    public void onRequestError(PayMessage msg, int errCode, String rsp, String topage) {

        if (msg == null) return;

        switch (msg.id) {
            case 1022: {
                hideLoading();
                NetUtils.updateCardResp(payData.cardResp, -1);
                refreshPan();
                super.onRequestError(msg, errCode, rsp, topage);
                break;
            }

            case 1018:
                break;
            case 1023:
                break;
            default:
                super.onRequestError(msg, errCode, rsp, topage);
                break;
        }
    }

    /**
     * Handles failure of the payment step (10008); other ids are ignored. errorMsg and errorCode
     * both stay null for a null bundle.
     */
    @Override
    public void onPayBundle(PayMessage msg, Bundle bundle) {
        if (msg == null) return;
        String errorMsg = null;
        String errorCode = null;

        if (bundle != null) {
            errorMsg = bundle.getString("errorMsg");
        }
        if (bundle != null) {
            errorCode = bundle.getString("errorCode");
        }
        switch (msg.id) {
            case 10008: {

                String[] keys = {
                        "event_id",
                        "event_label",
                        "paymentDetail", "event_tp"
                };

                String[] values = {
                        "payFpResp",
                        "Fail",
                        (payData.getCurrentCardInfo() != null && payData.getCurrentCardInfo().isNewDetail()) ? "new" : "old",
                        "old"
                };
                sendParams("AnPayEvent", keys, values);
                // Code 1003900029 ends here after the failure event, with no dialog and no second
                // event.
                if ("1003900029".equals(errorCode)) {
                    break;
                }
                String declinetitle = null;
                int id = 1001;
                // An empty message is checked before the code, so with errorCode 1003900040 but no
                // errorMsg the generic text shows under id 1001. Only 1003900040 with a message
                // uses id 1002, whose confirmation in onDialogConfirm also removes the floating
                // hint.
                if (TextUtils.isEmpty(errorMsg)) {
                    declinetitle = LanguageStrings.instance.payFailMessage;
                } else if ("1003900040".equals(errorCode)) {
                    declinetitle = errorMsg;
                    id = 1002;
                } else {
                    declinetitle = errorMsg;
                }
                showDialog(id, LanguageStrings.instance.tipTitle, declinetitle, LanguageStrings.instance.confirmText, null);

                String[] keysA = {
                        "event_id",
                        "event_label",
                        "event_value_payBrand", "paymentDetail", "event_tp"
                };

                // errorMsg goes in as the label and errorCode in the payBrand slot, matching keysA
                // position by position.
                String[] valuesA = {"payCfmInfoErrClk",
                        errorMsg, errorCode,
                        (payData.getCurrentCardInfo() != null && payData.getCurrentCardInfo().isNewDetail()) ? "new" : "old", "old"
                };
                UPOrderView.this.sendParams("AnPayEvent", keysA, valuesA);
                break;
            }
        }
    }

    /**
     * Successful payment step: an OnlinePaymentVerifyResult in the bundle leads either to payment
     * without a PIN or to the PIN page, both given verifyResult.a(). Anything else falls through
     * to onPayBundle with a null bundle, which shows the generic failure dialog.
     */
    @Override
    public void onPayBundleSuccess(PayMessage msg, Bundle bundle) {
        if (msg != null && msg.id == 10008) {
            String[] keys = {"event_id", "event_label", "paymentDetail", "event_tp"};
            String[] values = {
                    "payFpResp",
                    "Succ",
                    (payData.getCurrentCardInfo() != null && payData.getCurrentCardInfo().isNewDetail()) ? "new" : "old",
                    "old"
            };
            sendParams("AnPayEvent", keys, values);
            if (bundle != null) {
                Object result = bundle.get("result");
                if (result instanceof OnlinePaymentVerifyResult) {
                    OnlinePaymentVerifyResult verifyResult = (OnlinePaymentVerifyResult) result;
                    boolean freePwd = false;
                    // freePwd comes from the token type of the default card's CardInfo, looked up
                    // by its default token. It stays false with an empty card list or missing card
                    // info.
                    if (payData.cardList != null && payData.cardList.size() > 0) {
                        UPCard card = payData.getDefaultCard();
                        if (card != null && payData.getCardInfo(card.getDefTokenNo()) != null) {
                            freePwd = CardInfo.isFreePwdToken(payData.getCardInfo(card.getDefTokenNo()).tokenType);
                        }
                    }
                    // 免密时直接支付，否则进入输入PIN页面
                    if (freePwd || payData.initResp.isSupFreePwd() && isOverLimit()) {
                        // Because && binds tighter than ||, this runs when the card token is
                        // free-password, or when the init response supports free password and
                        // isOverLimit holds; the return skips the PIN page.
                        payWithoutPin(payData.rulesResp, verifyResult.a());
                        return;
                    }
                    UPBaseView view = new UPPinView(context);
                    view.setArguments(verifyResult.a());
                    pushView(view);
                    return;
                }
            }
            // With no verify result, this is treated as a failure with no error text, so
            // onPayBundle shows payFailMessage under id 1001.
            onPayBundle(msg, (Bundle) null);
        }
    }

    /**
     * Parses replies by message id: 1022 for default-card rules, 1023 for default-card promotion
     * and 1018 for installment plans. An unparseable body for 1022 or 1023 goes to dispatchResult
     * with 2.
     */
    @Override
    public void handleResponse(PayMessage msg, String rsp) {
        if (msg == null) return;

        switch (msg.id) {
            case 1022: {
                final UPRulesResp updated = JsonUtils.fromJson(
                        rsp, UPRulesResp.class);
                if (updated != null) {
                    // Rules are stored together with the default card, and the button refresh can
                    // now enable it because rulesResp exists.
                    payData.setRules(updated, payData.getDefaultCard());
                    refreshButton(false);
                    // In order mode a promotion request follows as 1023. It carries the same
                    // fields as the defcardrules request from onCreateContent, except actived; a
                    // JSON error is printed and the request still goes out with whatever fields
                    // were already set.
                    if (payData.isOrderMode()) {
                        JSONObject json = new JSONObject();
                        String mDefaultToken = null;
                        try {
                            UPCard card = payData.getDefaultCard();
                            if (card != null) {
                                mDefaultToken = card.getDefTokenNo();
                            }
                            json.put("first_pay_flag", "0");
                            json.put("pan", mDefaultToken);
                            json.put("pay_type", "2");
                            json.put("pay_mode", "1");
                            CardInfo ci = payData.getCardInfo(mDefaultToken);
                            if (ci != null) {
                                json.put("carrier_tp", AppUtils.getCarrierType(ci.carrier));
                                json.put("tokenTp", CardInfo.getTokenTp(ci.tokenType));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sendJsonDefault("defcardpromotion", json, 1023);
                    }
                    // The user already pressed pay while rules were loading, so the payment step
                    // continues now, through the same promotion and installment checks, instead
                    // of needing a second tap.
                    if (payConfirmed) {
                        // Loading was shown by the pay tap that set payConfirmed, so it is hidden
                        // before one of the three outcomes below, which mirror the checks in the
                        // click listener.
                        hideLoading();
                        UPOption option = payData.rulesResp != null ? payData.rulesResp.getSelectedOption() : null;
                        if (promotionWidget != null && option != null
                                && option.isNotUse() && payData.rulesResp.hasAvailableOptions()) {
                            showDialog(1007, LanguageStrings.instance.promotionNotUsedTip, null, LanguageStrings.instance.confirmText, LanguageStrings.instance.gotItText);
                        } else if (promotionWidget != null && option != null && option.isInstallmentOnly()
                                && ((payData.installmentResp == null)
                                || TextUtils.isEmpty(payData.installmentResp.getSelectedInstallmentValue()))) {
                            showMessage(1001, LanguageStrings.instance.selectInstallmentTip, LanguageStrings.instance.gotItText);
                        } else {
                            showMessageCode(10008);
                        }
                    }
                } else {
                    dispatchResult(msg, 2);
                }

                break;
            }

            case 1023: {
                final UPRulesResp fpayResp = JsonUtils.fromJson(
                        rsp, UPRulesResp.class);

                if (fpayResp != null) {
                    // The new promotion is applied only when rules exist, the promotion widget is
                    // present and the page is in order mode; otherwise the parsed reply is
                    // discarded. refreshPromotion then re-requests installments for the new
                    // option.
                    if (payData.rulesResp != null && promotionWidget != null && payData.isOrderMode()) {
                        payData.rulesResp.setPromotion(fpayResp.getPromotion(), payData.getDefaultCard());
                        refreshPromotion();
                    }
                } else {
                    dispatchResult(msg, 2);
                }
                break;
            }
            case 1018: {
                UPGetInstallmentResp insableResp = JsonUtils.fromJson(
                        rsp, UPGetInstallmentResp.class);
                // Stale replies are dropped. The request's pan must equal the default token of an
                // installment-capable card, and its promotion must equal the selected option's
                // value, with both null counting as a match. Example: a request sent with
                // promotion P1, after which the user picks P2, is ignored because P2 differs from
                // P1.
                HashMap<String, Object> reqparams = msg.params;
                if (reqparams != null && insableResp != null) {
                    Object pan = reqparams.get("pan");
                    Object promotion = reqparams.get("promotion");
                    UPCard card = payData.getDefaultCard();
                    if (pan != null && card != null && card.isSupInstallment()
                            && pan.equals(card.getDefTokenNo())) {
                        String value = null;
                        if (payData.getSelectedOption() != null) {
                            UPOption option = payData.getSelectedOption();
                            if (option != null) {
                                value = option.getValue();
                            }
                        }
                        if ((value == null && promotion == null)
                                || (value != null && value.equals(promotion))) {
                            updateInstallment(insableResp);
                        }
                    }
                }
                break;
            }
            default:
                super.handleResponse(msg, rsp);
                break;
        }
    }

    /**
     * Removes the floating hint, then pushes through PayActivity; with any other context nothing
     * is pushed.
     */
    @Override
    public void pushView(UPBaseView view) {
        DrawableUtils.removeFloatView(context, contractHintView);
        if (context instanceof PayActivity) {
            ((PayActivity) context).pushView(view);
        }

    }

    @Override
    public void openUrl(String url) {
        DrawableUtils.removeFloatView(context, contractHintView);
        super.openUrl(url);
    }

    @Override
    public void notifyStatus(String rsp, String desc) {
        DrawableUtils.removeFloatView(context, contractHintView);
        super.notifyStatus(rsp, desc);
    }

    /**
     * Recomputes the pay button. Label priority is the contract label when in contract mode,
     * contract checked, order mode and the rules carry one; else the rules label; else the init
     * label; else the default text. Enabling needs the installment agreement checked (or no
     * checkbox), an enabled default card, and loaded rules unless forceEnable is true.
     */
    public final void refreshButton(boolean forceEnable) {
        if (nextButton != null) {
            String text = null;
            //如果是签约方式的CUP支付，需要判断用户是否同意签约，根据协议控制文本标签，进行显示
            if (payData.initResp != null
                    && payData.initResp.isContract()
                    && payData.contractChecked
                    && payData.isOrderMode()
                    && payData.rulesResp != null
                    && !TextUtils.isEmpty(payData.rulesResp.getContractButtonLabel())) {
                text = payData.rulesResp.getContractButtonLabel();
            } else {
                if (payData.rulesResp != null
                        && !TextUtils.isEmpty(payData.rulesResp.getButtonLabel())) {
                    text = payData.rulesResp.getButtonLabel();
                } else if (payData.initResp != null
                        && !TextUtils.isEmpty(payData.initResp.getButtonLabel())) {
                    text = payData.initResp.getButtonLabel();
                } else {
                    text = LanguageStrings.instance.payButtonText;
                }
            }

            nextButton.setText(text);
            // forceEnable only lifts the rules requirement; a missing or disabled card or an
            // unchecked installment agreement still disables the button.
            nextButton.setEnabled((installmentCheckBox == null || installmentCheckBox.isAgreementChecked())
                    && payData.getDefaultCard() != null && payData.getDefaultCard().isEnabledPayCard() //卡禁用
                    && (payData.rulesResp != null || forceEnable));
        }
    }

    /**
     * Only for the one host package checked here does the title get its left text, the
     * payData.titleColor color and a refresh.
     */
    @Override
    public void setupTitle(View view) {
        super.setupTitle(view);
        if ("com.unionpay.tsmservice".equals(AppUtils.getHostPackageName(context))) {
            setTitleLeftText(LanguageStrings.instance.titleLeftText);
            setTitleLeftTextColor(payData.titleColor);
            refreshTitle();
        }
    }

    /**
     * 1002 (the failure dialog with a server message) and 1011 (the quit dialog from onBack)
     * remove the floating hint before the base handling. 1007 instead continues to the payment
     * step and returns without calling the base class.
     */
    @Override
    public void onDialogConfirm(PayMessage msg) {
        if (msg != null) {
            int id = msg.id;
            if (id == 1002) {
                DrawableUtils.removeFloatView(context, contractHintView);
            } else if (id == 1007) {
                hideLoading();
                showMessageCode(10008);
                return;
            } else if (id == 1011) {
                DrawableUtils.removeFloatView(context, contractHintView);
            }
            super.onDialogConfirm(msg);
        }
    }

    /**
     * Opens an in-app web page with the bundle's url and title. The hint is removed and the
     * keyboard hidden before pushView, which removes the hint again.
     */
    @Override
    public void openWebPage(Bundle bundle) {
        DrawableUtils.removeFloatView(context, contractHintView);
        hideKeyboard();
        UPBaseView view = new UPWebView(context);
        view.setArguments(bundle);
        pushView(view);
    }

    /**
     * Binds the widgets and fills them from payData.initResp. When initResp is null nothing is
     * filled and the button is not refreshed.
     */
    @Override
    public void onViewReady(View view) {
        nextButton = (TextView) view.findViewById(R.id.bt_order_next);
        orderInfoWidget = (UPOrderInfoText) view
                .findViewById(R.id.order_item_info);
        paymentWidget = (UPItemPayment) view
                .findViewById(R.id.order_item_payment);
        panWidget = (UPPanWidget) view.findViewById(R.id.order_item_pan);
        contractWidget = (UPContractWidget) view
                .findViewById(R.id.order_item_contract);
        promotionWidget = (UPPromotionWidget) view
                .findViewById(R.id.order_item_promotion);
        installmentsWidget = (UPInstallmentsWidget) view.
                findViewById(R.id.order_item_installment);
        installmentCheckBox = (UPInstCheckBox) view.
                findViewById(R.id.order_item_installment_checkbox);
        //配置信息
        if (payData.initResp != null) {
            if (payData.isOrderMode()) {
                if (paymentWidget != null) {
                    paymentWidget.setData(payData.initResp.getPaymentItem());
                }
                if (orderInfoWidget != null) {
                    orderInfoWidget.setData(payData.initResp.getOrderItem());
                }
            } else {
                if (paymentWidget != null) {
                    paymentWidget.setVisibility(View.GONE);
                }
                if (orderInfoWidget != null) {
                    orderInfoWidget.setVisibility(View.GONE);
                }
            }
            // The pan text item is always bound first, then replaced by card details if the
            // default card is enabled; unlike refreshPan, rules are not required here.
            if (panWidget != null) {
                panWidget.bindTextItem(context,
                        payData.initResp.getPanItem(),
                        payData.initResp.showBankLimit());
                if (payData.getDefaultCard() != null && payData.getDefaultCard().isEnabledPayCard()) {
                    panWidget.bindCard(context,
                            payData.getDefaultCard(), payData.initResp.getBaseUrl());
                }
            }
            // bindContract's last argument is true when there are no contract details. The
            // checkbox default seeds payData.contractChecked, which the button label depends on.
            if (payData.initResp.isContract()) {
                if (contractWidget != null) {
                    contractWidget.bindContract(
                            payData.initResp.getContractItem(),
                            payData.initResp.getContractCheckbox(),
                            payData.initResp.getContractDetails() == null
                    );
                    contractWidget.setVisibility(View.VISIBLE);
                    if (payData.initResp.getContractCheckbox() != null) {
                        payData.contractChecked = payData.initResp
                                .getContractCheckbox().isChecked();
                    }
                }
            }
            //添加消息浮动窗口
            if (!TextUtils.isEmpty(payData.initResp.getContractHint())) {
                contractHintView = DrawableUtils.createFloatView(context, payData.initResp.getContractHint());
                if (contractHintView != null) {
                    Context mContext = context;

                    // The hint sits at the bottom, offset by 72dp while the pay button is visible
                    // and 16dp otherwise.
                    int yOffset = getDimensionPx(nextButton != null && nextButton.getVisibility() == View.VISIBLE ? R.dimen.upmp_dp_72 : R.dimen.upmp_dp_16);

                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.format = PixelFormat.TRANSLUCENT;
                    // FLAG_NOT_FOCUSABLE keeps key input with the activity window rather than this
                    // overlay.
                    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    params.gravity = Gravity.BOTTOM;
                    params.x = 0;
                    params.y = yOffset;
                    // An addView failure is printed and the hint does not appear; contractHintView
                    // stays set, so later removal calls still receive it.
                    try {
                        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                        wm.addView(contractHintView, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The forced enable lets the button work before the 1022 rules reply arrives; the
            // click listener then waits for the rules with a loading dialog.
            refreshButton(true);
        }
    }

    /**
     * Timeout code 10005 redraws the promotion and installments, 10006 redraws from the card row
     * down, and other codes are ignored.
     */
    @Override
    public void onRequestTimeout(int rspCode) {
        switch (rspCode) {
            case 10005:
                this.refreshPromotion();
                break;
            case 10006:
                this.refreshPan();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.upmp_view_order;
    }

    @Override
    public String getPageName() {
        // Also used as the event_id reported by reportPageStart.
        return "anPayPg";
    }

    /**
     * Back is always consumed; the quit dialog (1011) decides what happens next.
     */
    @Override
    public boolean onBack() {
        this.showDialog(1011, LanguageStrings.instance.tipTitle, LanguageStrings.instance.quitMessage,
                LanguageStrings.instance.confirmText, LanguageStrings.instance.cancelText);
        return true;
    }

    @Override
    public void reportPageStart() {
        String[] keys = {
                "event_id",
                "come_from", "event_label", "event_value_payBrand", "event_tp", "event_type"
        };

        String[] values = {
                getPageName(),
                payData.comeFrom,
                String.valueOf(payData.eventLabel),
                payData.payBrand,
                "old",
                "start"
        };
        sendParams("AnPayPgView", keys, values);
    }

    /**
     * Wires the listeners after onViewReady has bound the widgets, then requests default-card
     * rules as 1022 only for an enabled default card. Without such a card no rules request goes
     * out, and the button stays disabled because it needs an enabled default card.
     */
    @Override
    public void onCreateContent() {
        if (panWidget != null) {
            panWidget.setOnPanClickListener(clickListener2);
            panWidget.setLimitListListener(clickListener2);
        }
        if (promotionWidget != null) {
            promotionWidget.setOnClickListener(clickListener2);
        }
        if (contractWidget != null) {
            contractWidget.setDetailClickListener(clickListener2);
            contractWidget.setAgreementClickListener(clickListener2);
            contractWidget.setOnCheckedChangeListener(checkedListener);
        }
        if (installmentsWidget != null) {
            installmentsWidget.setItemClickListener(installmentListener);
            installmentsWidget.setOnHelpClickListener(clickListener2);
        }
        if (installmentCheckBox != null) {
            installmentCheckBox.setOnCheckedChangeListener(checkedListener);
            installmentCheckBox.setAgreementItemClickListener(agreementListener);
        }
        if (nextButton != null) {
            nextButton.setOnClickListener(clickListener2);
        }
        if (payData.getDefaultCard() != null && payData.getDefaultCard().isEnabledPayCard()) {
            JSONObject json = new JSONObject();
            String mDefaultToken = null;
            try {
                UPCard card = payData.getDefaultCard();
                if (card != null) {
                    mDefaultToken = card.getDefTokenNo();
                }
                json.put("first_pay_flag", "0");
                json.put("pan", mDefaultToken);
                json.put("pay_type", "2");
                json.put("pay_mode", "1");
                CardInfo ci = payData.getCardInfo(mDefaultToken);
                if (ci != null) {
                    json.put("carrier_tp", AppUtils.getCarrierType(ci.carrier));
                    json.put("actived", ci.isActived());
                    json.put("tokenTp", CardInfo.getTokenTp(ci.tokenType));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendJsonDefault("defcardrules", json, 1022);
        }

        // 如果安付请求失败，弹窗提示
        if (payData.seErrorCode != 0) {
            // A nonzero seErrorCode shows its message under id 1001, after the rules request has
            // already been sent.
            this.showMessage(
                    1001,
                    NetUtils.getErrorMessage(payData.seErrorCode, null,
                            payData.initResp != null ? payData.initResp.getSeName() : null), LanguageStrings.instance.confirmText);
        }

    }

    /**
     * True when the current card has a free-password limit, the rules carry F55, and that limit
     * compares greater than or equal to F55's 9F02 value; false whenever any of these is missing.
     * onPayBundleSuccess combines it with isSupFreePwd to decide whether to skip the PIN page.
     */
    public boolean isOverLimit() {
        return payData.getCurrentCardInfo() != null
                && payData.getCurrentCardInfo().freePwdLimit != null
                && ((payData.rulesResp != null ? payData.rulesResp.getF55() : null) != null)
                && payData.getCurrentCardInfo().freePwdLimit.compareTo(payData.rulesResp.getF55().get9F02()) >= 0;
    }
}
