/*
 * Runs the SMS verification step of a payment. onCreateContent attaches the input and button
 * listeners and requests a code at once. requestSmsCode copies each named rule from
 * payData.rulesResp into a JSON body and sends it as "sms" with code 1020. The 1020 reply closes
 * the loading dialog and starts the widget countdown. startPay builds the "pay" request with code
 * 1009 from the rules, the chosen promotion and instalment, the fixed pay type and mode, the
 * carrier code and the typed SMS code. It needs smsWidget to have been set by onViewReady.
 */
package com.unionpay.mobile.android.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.unionpay.mobile.android.languages.LanguageStrings;
import com.unionpay.mobile.android.model.PayMessage;
import com.unionpay.mobile.android.model.gson.UPInstallment;
import com.unionpay.mobile.android.model.gson.UPOption;
import com.unionpay.mobile.android.model.gson.UPRule;
import com.unionpay.mobile.android.model.gson.UPRulesResp;
import com.unionpay.mobile.android.utils.AppUtils;
import com.unionpay.mobile.android.utils.SafeClickListener;
import com.unionpay.mobile.android.widgets.UPSmsWidget;
import com.unionpay.mobile.android.widgets.UPUnionEditText;
import com.unionpay.uppay.R;

import java.util.List;

import org.json.JSONObject;

public class UPUnionSMSView extends UPUnionBaseView {

	public UPSmsWidget smsWidget;

	public UPUnionSMSView(Context context) {
		super(context);
	}

	/**
	 * Returns the given view's widget, which stays null until its onViewReady has run, and also if
	 * the layout lacks the widget.
	 */
	public static UPSmsWidget getSmsWidget(UPUnionSMSView view) {
		return view.smsWidget;
	}

	@Override
	public void handleResultCode(PayMessage msg, int status, String status_msg, String err_msg) {
		// No code is intercepted here; only null messages are filtered out.
		if (msg != null) {
			super.handleResultCode(msg, status, status_msg, err_msg);
		}
	}
	
	@Override
	public void handleResponse(PayMessage msg, String resultStr) {
		if (msg != null) {
			switch (msg.code) {
				// sms code request
				case 1020:
					// The reply body for the code request is not read. Only the loading dialog and
					// the countdown are affected.
					hideLoading();
					if (smsWidget != null) {
						smsWidget.startCountdown();
					}
					break;
				default:
					super.handleResponse(msg, resultStr);
			}
		}
	}

	@Override
	public void startPay(UPRulesResp rulesResp, Bundle bundle) {
		// The loading dialog is shown before the body is built. The request is sent even if
		// building threw, carrying whatever keys were put before the exception.
		showLoadingDialog();
		JSONObject loadData = new JSONObject();
		try {
			if (rulesResp != null) {
				List<UPRule> rules = rulesResp.getRules();
				if (rules != null && rules.size() > 0) {
					for (int i = 0; i < rules.size(); i++) {
						UPRule rule = rules.get(i);
						// Rules missing a name or value are skipped. A later rule with the same
						// name overwrites an earlier one, because JSONObject.put replaces existing
						// keys.
						if (rule != null && rule.getName() != null && rule.getValue() != null) {
							loadData.put(rule.getName(), rule.getValue());
						}
					}
				}
				
				UPOption selOption = rulesResp.getSelectedOption();
				// A promotion is sent only if one is selected, has a value and is not marked as
				// not-use.
				if (selOption != null && selOption.getValue() != null && !selOption.isNotUse()) {
					loadData.put("promotion", selOption.getValue());
				}
			}

			if (payData.instalment != null) {
				UPInstallment ins = payData.instalment.getSelectedInstallment();
				if (ins != null && !ins.isNotUse()) {
					loadData.put("instalment_str", ins.getValue());
				}
			}
			loadData.put("pay_type", "1");
			loadData.put("pay_mode", "2");
			loadData.put("carrier_tp", AppUtils.toCarrierCode(payData.carrierType));
			// The sms key is left out when the input is null or empty.
			if (!TextUtils.isEmpty(smsWidget.getValue())) {
				loadData.put("sms", smsWidget.getValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendJsonDefault("pay", loadData, 1009);
	}

	@Override
	public void applyTitleStyle(View parent) {
		super.applyTitleStyle(parent);
		setTitleText(LanguageStrings.pageStrings.smsTitle);
		setTitleRightText(LanguageStrings.pageStrings.confirmText);
		// Base styling is applied first. The confirm button starts enabled only if the widget
		// exists and reports a complete code.
		setTitleRightTextEnabled(smsWidget != null && smsWidget.isComplete());
	}

	@Override
	public void onViewReady(View parent) {
		// Both views may be missing from the layout. Each is filled only when it is found and
		// payData.rulesResp exists.
		TextView mobileLabel = (TextView) parent.findViewById(R.id.tv_sms_mobile);
		smsWidget = (UPSmsWidget) parent.findViewById(R.id.widget_sms_input);

		UPRulesResp rulesResp = payData.rulesResp;
		if (rulesResp != null) {
			if (mobileLabel != null) {
				UPRule mobileRule = rulesResp.getRuleByType("mobile");
				if (mobileRule != null) {
					mobileLabel.setText(mobileRule.getValue());
				}
			}

			if (smsWidget != null) {
				// The hint and label from the sms rule are applied only when non-empty, so the
				// widget's own text stays otherwise.
				UPRule smsRule = payData.rulesResp.getRuleByType("sms");
				if (smsRule != null) {
					String hintText = smsRule.getPlaceholder();
					if (!TextUtils.isEmpty(hintText)) {
						smsWidget.setEditTextHint(hintText);
					}
					String labelText = smsRule.getLabel();
					if (!TextUtils.isEmpty(labelText)) {
						smsWidget.setLabelText(labelText);
					}
				}
			}
		}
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
	public void onShow() {
		// This runs on every show, not just the first, so the widget is released again when the
		// page comes back into view.
		if (smsWidget != null) {
			smsWidget.release();
		}
	}

	@Override
	public void onRightClick() {
		proceedAfterVerify(true, true);
	}

	@Override
	public void onCreateContent() {
		if (smsWidget != null) {
			smsWidget.setInputListener(smsInputWatcher);
			smsWidget.setSmsBtnOnClickListener(smsButtonListener);
		}
		// A code is requested as soon as content is created, before any button tap. The button
		// calls the same method for later requests.
		requestSmsCode();
	}

	public final OnClickListener smsButtonListener = new SafeClickListener() {
		@Override
		public void onSafeClick(View v) {
			requestSmsCode();
		}
	};

	/**
	 * Both callbacks are empty, so typing does not change the confirm button state from here.
	 */
	public final UPUnionEditText.TextChangeListener smsInputWatcher = new UPUnionEditText.TextChangeListener() {
		@Override
		public void beforeTextChanged(UPUnionEditText editText, CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(UPUnionEditText editText, CharSequence s, int start, int before, int count) {
		}
	};

	/**
	 * Sends the same rule fields as startPay, but without promotion, instalment, pay type, pay
	 * mode, carrier or sms.
	 */
	public void requestSmsCode() {
		showLoadingDialog();
		JSONObject loadData = new JSONObject();
		try {
			if (payData.rulesResp != null) {
				List<UPRule> rules = payData.rulesResp.getRules();
				if (rules != null && rules.size() > 0) {
					for (int i = 0; i < rules.size(); i++) {
						UPRule rule = rules.get(i);
						if (rule != null && rule.getName() != null && rule.getValue() != null) {
							loadData.put(rule.getName(), rule.getValue());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendJsonDefault("sms", loadData, 1020);
	}

}
