/*
 * Runs the payment steps shared by the card pages: verification gating, building the pay request
 * and routing results. proceedAfterVerify reads payData.rulesResp and either shows a risk message,
 * asks for cell or SMS verification, or calls startPay, which folds rules, promotion, instalment
 * and card into a "pay" request. onPayError hands a failed payment to the pay engine's verify flow
 * when rules are loaded. requestCard sends "getcard", whose 1007 reply the card list view handles.
 */
package com.unionpay.mobile.android.view;

import android.content.Context;
import android.os.Bundle;

import com.unionpay.mobile.android.languages.LanguageStrings;
import com.unionpay.mobile.android.model.PayMessage;
import com.unionpay.mobile.android.model.gson.UPCard;
import com.unionpay.mobile.android.model.gson.UPInstallment;
import com.unionpay.mobile.android.model.gson.UPOption;
import com.unionpay.mobile.android.model.gson.UPPayResp;
import com.unionpay.mobile.android.model.gson.UPQueryPayResp;
import com.unionpay.mobile.android.model.gson.UPRule;
import com.unionpay.mobile.android.model.gson.UPRulesResp;
import com.unionpay.mobile.android.utils.AppUtils;

import java.util.List;

import org.json.JSONObject;

public abstract class UPUnionBaseView extends UPBaseView {

    public UPUnionBaseView(Context context) {
        super(context, null);
    }

    @Override
    public void onPayError(int scene, String verifyMethod) {

        PayMessage payMsg = new PayMessage(scene);
        payMsg.source = this.getClass().getName();

        UPRule cellRule = null;
        if (payEngine != null) {
            UPRulesResp ruleResp = payData.rulesResp;
            if (ruleResp != null) {
                cellRule = payData.rulesResp.getRuleByType("cell");

                Bundle bundle = new Bundle();

                bundle.putString("tn", payData.tn);
                bundle.putString("aid", (cellRule != null) ? cellRule.getValue() : null);
                bundle.putString("scene", "1");
                if ("01".equals(verifyMethod)) {
                    bundle.putString("verifyMethod", "01");
                }
                payEngine.startVerify(payMsg, bundle);

                return;
            }
        }

        onPayBundle(payMsg, null);
    }

    @Override
    public void onPayEvent(PayMessage msg) {
        if (msg == null) {
            return;
        }
        switch (msg.id) {
            case 1005:
                proceedAfterVerify(false, false);
                break;
            case 1011:
                notifyResult("cancel");
                break;
            default:
                break;
        }
    }

    /**
     * Sends "pay" with reply id 1009. Each rule with both a name and a value becomes one field,
     * e.g. name "x", value "1" adds "x":"1"; a rule with either part null is skipped.
     */
    public void startPay(UPRulesResp rulesResp, final Bundle bundle) {
        showLoadingDialog();

        JSONObject params = new JSONObject();

        try {
            if (rulesResp != null) {
                List<UPRule> rules = rulesResp.getRules();
                if (rules != null && rules.size() > 0) {
                    for (int i = 0; i < rules.size(); i++) {
                        UPRule rule = rules.get(i);
                        if (rule == null)
                            continue;

                        String name = rule.getName();
                        String value = rule.getValue();
                        if (name != null && value != null) {
                            params.put(name, value);
                        }
                    }
                }

                UPOption option = rulesResp.getSelectedOption();
                // A promotion is sent only for a selected option that has a value and is not
                // flagged not-use; the instalment below uses the same test.
                if (option != null && option.getValue() != null
                        && !option.isNotUse()) {
                    String promotion = option.getValue();
                    params.put("promotion", promotion);
                }
            }

            if (payData.installmentResp != null) {
                UPInstallment installment = payData.installmentResp.getSelectedInstallment();
                if (installment != null && !installment.isNotUse()) {
                    params.put("instalment_str", installment.getValue());
                }
            }

            params.put("pay_type", "1");
            params.put("pay_mode", "2");

            String carrierTp = AppUtils.getCarrierType(payData.carrierInfo);
            params.put("carrier_tp", carrierTp);

            UPCard card = payData.getSelectedCard();
            if (card != null) {
                String bindid = card.getBindId();
                params.put("card", bindid);
            }

        } catch (Exception e) {
            // An exception is only printed, and the request still goes out with the fields added
            // before it.
            e.printStackTrace();
        }

        sendJsonDefault("pay", params, 1009);
    }

    /**
     * Checks run in fixed priority: reject, dialogue, cell, SMS, then pay, and the first match
     * wins. With both cell and SMS required and neither authed, only the cell prompt 10008 is
     * shown. Returns silently without rules.
     */
    public void proceedAfterVerify(boolean cellAuthed, boolean smsAuthed) {
        if (payData == null || payData.rulesResp == null) {
            return;
        }

        if (payData.rulesResp.verifyReject()) {
            showMessage(1010, payData.rulesResp.getRiskMsg(), LanguageStrings.current.confirmText);
        } else if (payData.rulesResp.verifyDialogue()) {
            payData.rulesResp.setNeedShowMsg(false);
            showMessageWithButton(1005, payData.rulesResp.getRiskMsg(), LanguageStrings.current.okText, LanguageStrings.current.riskDialogButtonText);
        } else if (payData.rulesResp.verifyCell() && !cellAuthed) {
            showMessageCode(10008);
        } else if (payData.rulesResp.verifySms() && !smsAuthed) {
            pushView(new UPUnionSMSView(context));
        } else {
            startPay(payData.rulesResp, null);
        }
    }

    @Override
    public boolean handlePayResp(UPPayResp resp) {
        return false;
    }

    @Override
    public void onPayFail(PayMessage msg) {
        if (msg == null) {
            return;
        }

        switch (msg.id) {
            // Id 1005 only removes the loading indicator; other ids get the base handling.
            case 1005:
                hideLoading();
                break;

            default:
                super.onPayFail(msg);
                break;
        }
    }

    @Override
    public void onQuerySuccess(UPQueryPayResp queryResp) {
        // A null response, or one without skip, opens the result view; only an explicit skip ends
        // the flow with "success".
        if (queryResp != null && queryResp.isSkip()) {
            notifyResult("success");
        } else {
            pushView(new UPUnionResultView(context));
        }
    }

    public void requestCard(final PayMessage msg) {
        showLoadingDialog();

        // A null message becomes a fresh 1007 without data, so the card list's reply handler finds
        // no pan and only refreshes the list.
        sendJsonWithConfig("getcard", null, (msg == null) ? new PayMessage(1007) : msg);
    }

    public void requestDefaultCard() {
        requestCard(null);
    }

    @Override
    public void reportPageStart() {
        sendParams("AnPayPgView", new String[] { "event_id", "event_tp", "event_type" }, new String[] { getPageName(), "new",
                "start" });
    }
}
