/*
 * Shared base for the payment screens that builds and sends the card-list and pay requests and
 * decides the next step from the loaded rules. sendPayRequest turns the rules response, the chosen
 * promotion and instalment, fixed pay type and mode, a carrier code mapped from payData.andrPayUrl
 * and the selected card's bind id into one JSON body sent under code 1008. verifyAndProceed reads
 * payData.rulesResp to show a rejection, show a risk dialogue, ask for the cell check, push the
 * SMS view, or pay straight away. Network callbacks feed back into it: notifyFinished re-runs the
 * checks for code 1005 and reports a cancel for 1011. All of it works on the payData and payEngine
 * state inherited from UPBaseView.
 */
package com.unionpay.mobile.pay.view;

import android.content.Context;
import android.os.Bundle;

import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.model.UPCard;
import com.unionpay.mobile.pay.model.UPInstallment;
import com.unionpay.mobile.pay.model.UPOption;
import com.unionpay.mobile.pay.model.UPPayResp;
import com.unionpay.mobile.pay.model.UPQueryPayResp;
import com.unionpay.mobile.pay.model.UPRule;
import com.unionpay.mobile.pay.model.UPRulesResp;
import com.unionpay.mobile.pay.utils.AppUtils;
import com.unionpay.network.model.NetResponse;

import java.util.List;

import org.json.JSONObject;

public abstract class UPUnionBaseView extends UPBaseView {
	public UPUnionBaseView(Context context) {
		super(context, null);
	}

	public void requestCards() {
		requestCard((NetResponse)null);
	}

	/**
	 * The loading dialog is shown first. A null response is replaced with a fresh one carrying
	 * code 1006, so callers such as the card list's activity-result handler can pass a prepared
	 * response with a result attached.
	 */
	public void requestCard(NetResponse netResp) {
		showLoadingDialog();
		if (netResp == null) {
			netResp = new NetResponse(1006);
		}
		sendJsonRequestWithRequest("getcard", null, netResp);
	}

	public void sendPayRequest(UPRulesResp rulesResp, Bundle bundle) {
		showLoadingDialog();
		JSONObject jsonObj = new JSONObject();
		try {
			// Rules whose name or value is null are skipped. A repeated name keeps only its last
			// value, because JSONObject.put overwrites. With a null rules response the body holds
			// only the fixed fields, the carrier and the card.
			if (rulesResp != null) {
				List<UPRule> rules = rulesResp.getRules();
				if (rules != null && rules.size() > 0) {
					for (int i = 0; i < rules.size(); i++) {
						UPRule rule = rules.get(i);
						if (rule != null) {
							String name = rule.getName();
							String value = rule.getValue();
							if (name != null && value != null) {
								jsonObj.put(name, value);
							}
						}
					}
				}
				
				// The promotion is added only when it has a value and is not marked as unused.
				UPOption promotion = rulesResp.getSelectedOption();
				if (promotion != null && promotion.getValue() != null
						&& !promotion.isNotUse()) {
					jsonObj.put("promotion", promotion.getValue());
				}
			}
			
			// The instalment comes from payData, not from the rulesResp argument.
			if (payData.installmentResp != null) {
				UPInstallment instalment = payData.installmentResp.getSelectedInstallment();
				if (instalment != null && !instalment.isNotUse()) {
					jsonObj.put("instalment_str", instalment.getValue());
				}
			}
			
			jsonObj.put("pay_type", "1");
			jsonObj.put("pay_mode", "2");
			
			String carrier_tp = AppUtils.mapBankCode(payData.andrPayUrl);
			jsonObj.put("carrier_tp", carrier_tp);
			UPCard card = payData.getSelectedCard();
			if (card != null) {
				String bindId = card.getBindId();
				jsonObj.put("card", bindId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendJsonRequestCode("pay", jsonObj, 1008);
	}
	
	/**
	 * The checks run in a fixed order: reject, then dialogue, then cell, then SMS. The two flags
	 * tell whether cell and SMS are already done. Without loaded rules nothing happens.
	 */
	public void verifyAndProceed(boolean cellChecked, boolean smsChecked) {
		if (payData == null || payData.rulesResp == null) {
			return;
		}
		if (payData.rulesResp.verifyReject()) {
			showMessage(1010, payData.rulesResp.getRiskMsg(),LanguageStrings.current.cardNumberLabel);
		} else if (payData.rulesResp.verifyDialogue()) {
			payData.rulesResp.setNeedShowMsg(false);
			String msg = payData.rulesResp.getRiskMsg();
			// The dialogue uses code 1005, the same code that notifyFinished handles by calling
			// this method again with both flags false.
			showMessageWithSubtitle(
					1005, msg,
					LanguageStrings.current.amountLabel, LanguageStrings.current.continuePayButton);
		} else {
			if (payData.rulesResp.verifyCell() && !cellChecked) {
				showMessageCode(10008);
			} else if (payData.rulesResp.verifySms() && !smsChecked) {
				UPUnionSMSView smsView = new UPUnionSMSView(context);
				pushView(smsView);
			} else {
				sendPayRequest(payData.rulesResp, null);
			}
		}
	}
	
	@Override
	public boolean handlePayResult(UPPayResp payResp) {
		return false;
	}

	@Override
	public void onQuerySuccess(UPQueryPayResp queryResp) {
		// A null response counts as not skipped and opens the result view.
		boolean querySuccess = (queryResp != null && queryResp.isSkip());
		if (querySuccess) {
			notifyResult("success");
		} else {
			UPUnionResultView resultView = new UPUnionResultView(context);
			pushView(resultView);
		}
	}
	
	@Override
	public void notifyStarted(NetResponse response) {
		if (response == null) {
			return;
		}
		switch (response.code) {
		case 1005:
			hideLoading();
			break;
		default:
			super.notifyStarted(response);
			break;
		}
	}

	@Override
	public void notifyFinished(NetResponse response) {
		if (response == null) {
			return;
		}
		switch (response.code) {
		case 1005:
			verifyAndProceed(false, false);
			break;
		case 1011:
			notifyResult("cancel");
			break;
		default:
			break;
		}
	}

	/**
	 * With an engine and loaded rules, the request goes to the engine with a bundle. That bundle
	 * holds tn from payData.df65, aid from the "cell" rule's value (null if there is none), scene
	 * "1", and verifyMethod only when result is "01". Otherwise the response, tagged with this
	 * class name, goes to onStarted.
	 */
	@Override
	public void onCodeResult(int netCode, String result) {
		NetResponse netResp = new NetResponse(netCode);
		netResp.requestId = getClass().getName();
		// With loaded rules the engine handles the cell verification request
		if (payEngine != null && payData.rulesResp != null) {
			UPRule cellRule = payData.rulesResp.getRuleByType("cell");
			String aid = null;
			if (cellRule != null) {
				aid = cellRule.getValue();
			}
			Bundle data = new Bundle();
			data.putString("tn", payData.df65);
			data.putString("aid", aid);
			data.putString("scene", "1");
			if ("01".equals(result)) {
				data.putString("verifyMethod", "01");
			}
			payEngine.dispatchRequest(netResp, data);
		} else {
			onStarted(netResp, null);
		}
	}
	
	@Override
	public void trackPageStart() {
		// Keys and values are paired by index.
		String[] keys = { "event_id", "event_tp", "event_type" };
		String[] values = new String[] { getPageName(), "new", "start" };
		sendTrackEvent("AnPayPgView", keys, values);
	}
}
