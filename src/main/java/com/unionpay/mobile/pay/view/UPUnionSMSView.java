/*
 * Runs the SMS verification step of a card payment. setupContent reads the mobile and sms rules
 * from the shared rulesResp. loadData attaches the field and resend listeners and sends the first
 * code request, and a 1019 reply starts the widget's countdown. The title's right text submits
 * through verifyAndProceed, and sendPayRequest gathers rule values, chosen promotion, installment,
 * fixed pay flags and the typed code into one JSON body sent as pay with 1008.
 */
package com.unionpay.mobile.pay.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.model.UPInstallment;
import com.unionpay.mobile.pay.model.UPOption;
import com.unionpay.mobile.pay.model.UPRule;
import com.unionpay.mobile.pay.model.UPRulesResp;
import com.unionpay.mobile.pay.utils.AppUtils;
import com.unionpay.mobile.pay.utils.DebouncedClickListener;
import com.unionpay.mobile.pay.widget.UPSmsWidget;
import com.unionpay.mobile.pay.widget.UPUnionEditText;
import com.unionpay.network.model.NetResponse;

import java.util.List;

import org.json.JSONObject;

/**
 * 云闪付短信验证码界面
 */
public class UPUnionSMSView extends UPUnionBaseView {
    /**
     * Looked up in setupContent before the rulesResp check, so it is set even when no rules exist;
     * title setup, loadData and sendPayRequest all read it.
     */
    public UPSmsWidget smsWidget;

    public UPUnionSMSView(Context context) {
        super(context);
    }

    /**
     * Returns the given view's widget field, which is null until that view's setupContent has run.
     */
    public static UPSmsWidget getSmsWidget(UPUnionSMSView instance) {
        return instance.smsWidget;
    }

    @Override
    public int getLayoutId() {
        return R.layout.upmp_view_union_sms;
    }

    @Override
    public String getPageName() {
        return "payAtvVerifyPg";
    }

    @Override
    public void onPageShow() {
        if (smsWidget != null) {
            smsWidget.release();
        }
    }

    @Override
    public void onRightClick() {
        verifyAndProceed(true, true);
    }

    @Override
    public void setupTitleBar(View titleBar) {
        super.setupTitleBar(titleBar);

        setTitleText(LanguageStrings.current.smsInputHint);
        setTitleRightText(LanguageStrings.current.installmentWayText);
        // The submit text's enabled state reflects isFull at the moment the title is built; a null
        // widget leaves it disabled.
        setTitleRightTextEnabled(smsWidget != null && smsWidget.isFull());
    }


    @Override
    public void setupContent(View content) {
        TextView mobile = content.findViewById(R.id.tv_sms_mobile);
        smsWidget = content.findViewById(R.id.widget_sms_input);
        // Without rulesResp, the mobile text and the field's hint and label keep what the layout
        // defines.
        if (payData.rulesResp == null) {
            return;
        }

        if (mobile != null) {
            UPRule phone = payData.rulesResp.getRuleByType("mobile");
            if (phone != null) {
                mobile.setText(phone.getValue());
            }
        }

        if (smsWidget != null) {
            UPRule rule = payData.rulesResp.getRuleByType("sms");
            if (rule != null) {
                String placeHolder = rule.getPlaceholder();
                // An empty placeholder or label leaves the widget's own text in place rather than
                // clearing it.
                if (!TextUtils.isEmpty(placeHolder)) {
                    smsWidget.setEditTextHint(placeHolder);
                }
                String label = rule.getLabel();
                if (!TextUtils.isEmpty(label)) {
                    smsWidget.setLabelText(label);
                }
            }
        }
    }

    @Override
    public void loadData() {
        if (smsWidget != null) {
            smsWidget.setEditListener(smsInputListener);
            smsWidget.setSmsBtnOnClickListener(smsButtonClickListener);
        }
        // The code request is sent on every loadData, after the listeners are attached, even when
        // no widget was found.
        requestSmsCode();
    }


    //=====================================短信验证码======================================
    public final UPUnionEditText.TextChangeListener smsInputListener = new SmsTextListener(this);

    /**
     * Watches the SMS code field; the edit text enables the title's submit text through outer.
     */
    public static class SmsTextListener implements UPUnionEditText.TextChangeListener {
        public final UPUnionSMSView outer;

        public SmsTextListener(UPUnionSMSView outer) {
            this.outer = outer;
        }

        @Override
        public void onTextChanged(UPUnionEditText editText, CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(UPUnionEditText editText, CharSequence charSequence, int start, int before, int count) {

        }
    };

    /**
     * Resend taps go through DebouncedClickListener and call the same requestSmsCode used when the
     * page loads.
     */
    public final View.OnClickListener smsButtonClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            requestSmsCode();
        }
    };

    /**
     * Copies each rule with both a name and a value into the JSON body as name to value, skipping
     * incomplete rules. A JSON error is printed and the request is still sent with the fields put
     * so far, under 1019.
     */
    public void requestSmsCode() {
        showLoadingDialog();
        JSONObject merchantParams = new JSONObject();
        try {
            if (payData.rulesResp != null) {
                List<UPRule> rules = payData.rulesResp.getRules();
                if (rules != null && rules.size() > 0) {
                    for (int i = 0; i < rules.size(); i++) {
                        UPRule rule = rules.get(i);
                        if (rule != null && rule.getName() != null && rule.getValue() != null) {
                            merchantParams.put(rule.getName(), rule.getValue());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendJsonRequestCode("sms", merchantParams, 1019);
    }

    /**
     * Same rule copying as requestSmsCode, but the rules come from payObj and more fields follow.
     * The request is sent as pay with 1008 even if building the body throws part way.
     */
    @Override
    public void sendPayRequest(UPRulesResp payObj, Bundle customSettings) {
        showLoadingDialog();
        JSONObject merchantParams = new JSONObject();
        try {
            if (payObj != null) {
                List<UPRule> rules = payObj.getRules();
                if (rules != null && rules.size() > 0) {
                    for (int i = 0; i < rules.size(); i++) {
                        UPRule item = rules.get(i);
                        if (item != null && item.getName() != null && item.getValue() != null) {
                            merchantParams.put(item.getName(), item.getValue());
                        }
                    }
                }

                UPOption promotionOption = payObj.getSelectedOption();
                // The promotion goes in only when the selected option has a value and isNotUse is
                // false; the installment below follows the same isNotUse rule under
                // instalment_str.
                if (promotionOption != null && promotionOption.getValue() != null && !promotionOption.isNotUse()) {
                    merchantParams.put("promotion", promotionOption.getValue());
                }
            }
            if (payData.installmentResp != null) {
                UPInstallment installment = payData.installmentResp.getSelectedInstallment();
                if (installment != null && !installment.isNotUse()) {
                    merchantParams.put("instalment_str", installment.getValue());
                }
            }

            merchantParams.put("pay_type", "1");
            merchantParams.put("pay_mode", "2");

            // carrier_tp is whatever AppUtils.mapBankCode derives from andrPayUrl.
            merchantParams.put("carrier_tp", AppUtils.mapBankCode(payData.andrPayUrl));

            // An empty typed code leaves the sms field out of the body altogether.
            if (!TextUtils.isEmpty(smsWidget.getValue())) {
                merchantParams.put("sms", smsWidget.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendJsonRequestCode("pay", merchantParams, 1008);
    }

    @Override
    public void onError(NetResponse response, int event, String title, String info, String extra) {
        // Errors with a null response are ignored; all others go to the base handling unchanged.
        if (response != null) {
            super.onError(response, event, title, info, extra);
        }
    }

    @Override
    public void onMessage(NetResponse response, String result) {
        if (response != null) {
            switch (response.code) {
                case 1019:
                    // Hides the loading dialog opened by requestSmsCode and starts the resend
                    // countdown; every other code, including the 1008 pay reply, goes to the base
                    // handling.
                    hideLoading();
                    if (smsWidget != null) {
                        smsWidget.startCountdown();
                    }
                    break;
                default:
                    super.onMessage(response, result);
                    break;
            }
        }
    }
}
