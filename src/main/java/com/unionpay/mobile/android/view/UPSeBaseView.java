/*
 * Runs the pay flow for the payment pages, routing server replies, pay failures and verify results
 * by message type. submitPayRequest builds the pay JSON from rules, promotion, installment and
 * contract state. For a non-HCE card with no encrypt key or auth id, it first sends "cardsecret",
 * and the 1010 reply stores both and calls submitPayRequest again. Cards whose hceFlag is "true"
 * are posted as "pay", and other cards go through payEngine.pay. A pay reply that needs face
 * verification starts it through onPayError(10009, "01"); the result returns in onPayBundleAck and
 * is sent as "facepay".
 */
package com.unionpay.mobile.android.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.unionpay.mobile.android.languages.LanguageStrings;
import com.unionpay.mobile.android.model.CardInfo;
import com.unionpay.mobile.android.model.PayMessage;
import com.unionpay.mobile.android.model.gson.UPCard;
import com.unionpay.mobile.android.model.gson.UPGetCardResp;
import com.unionpay.mobile.android.model.gson.UPInstallment;
import com.unionpay.mobile.android.model.gson.UPOption;
import com.unionpay.mobile.android.model.gson.UPPayResp;
import com.unionpay.mobile.android.model.gson.UPQueryPayResp;
import com.unionpay.mobile.android.model.gson.UPRule;
import com.unionpay.mobile.android.model.gson.UPRulesResp;
import com.unionpay.mobile.android.net.NetUtils;
import com.unionpay.mobile.android.utils.AppUtils;
import com.unionpay.mobile.android.utils.JsonUtils;
import com.unionpay.mobile.android.utils.PrefUtils;
import com.unionpay.tsmservice.result.OnlinePaymentVerifyResult;
import com.unionpay.uppay.PayActivity;

import java.util.List;

import org.json.JSONObject;

public abstract class UPSeBaseView extends UPBaseView
{
	public UPSeBaseView(Context context)
	{
		super(context, null);
	}

	@Override
	public void onPayError(int payErrorType, String verifyMethod)
	{
		// The bundle carries tn and the selected card's aid, which is hceAid for HCE cards and
		// null when no card is selected. Without payEngine, the message goes straight to
		// onPayBundle with no bundle, so the pay-fail dialog shows.
		PayMessage payMessage = new PayMessage(payErrorType);
		payMessage.sender = getClass().getName();
		if (payEngine != null)
		{
			Bundle bundle = new Bundle();
			bundle.putString("tn", payData.tn);
			CardInfo cardInfo = payData.getSelectedCard();
			bundle.putString("aid", cardInfo != null ?
			    (CardInfo.isHce(cardInfo.hceFlag) ? cardInfo.hceAid : cardInfo.aid) : null);
			if ("01".equals(verifyMethod))
			{
				bundle.putString("verifyMethod", "01");
			}
			payEngine.startVerify(payMessage, bundle);
		}
		else
		{
			onPayBundle(payMessage, null);
		}
	}

	@Override
	public void onPayBundle(PayMessage message, Bundle bundle)
	{
		if (message != null)
		{
			String errorMsg = null;
			String errorCode = null;
			if (bundle != null)
			{
				errorMsg = bundle.getString("errorMsg");
				errorCode = bundle.getString("errorCode");
			}
			// Only 10009 is handled here. Error code "1003900029" closes the order page with no
			// dialog. An empty errorMsg shows the generic pay-fail dialog. Otherwise the server
			// text is shown with type 1002 for "1003900040" and 1008 for any other code.
			if (message.type == 10009)
			{
				int msgType = 1008;
				if ("1003900029".equals(errorCode))
				{
					closePage(UPOrderView.class);
				}
				else
				{
					if (TextUtils.isEmpty(errorMsg))
					{
						showDialog(msgType, LanguageStrings.current.dialogTitle, LanguageStrings.current.payFailMsg, LanguageStrings.current.dialogConfirm, null);
					}
					else
					{
						String btnText = LanguageStrings.current.dialogTitle;
						String confirmText = LanguageStrings.current.dialogConfirm;
						if ("1003900040".equals(errorCode))
						{
							msgType = 1002;
						}
						else
						{
							msgType = 1008;
						}
						showDialog(msgType, btnText, errorMsg, confirmText, null);
					}
				}
			}
		}
	}

	@Override
	public void handleResponse(PayMessage message, String resp)
	{
		if (message != null)
		{
			switch (message.type)
			{
				case
					1010:
					UPRulesResp tmpRulesResp = JsonUtils.fromJson(resp, UPRulesResp.class);
					Bundle extra = message.getExtra(Bundle.class);
					// An incomplete reply breaks out to dispatchResult(message, 2). A complete one
					// is copied onto payData.rulesResp and resubmitted with the extra that
					// submitPayRequest stored on the message, so a PIN in it survives the round
					// trip.
					if (tmpRulesResp == null || TextUtils.isEmpty(tmpRulesResp.getEncryptKey())
					    || TextUtils.isEmpty(tmpRulesResp.getAuthId()))
					{
						break;
					}
					if (payData.rulesResp != null)
					{
						payData.rulesResp.setEncryptKey(tmpRulesResp.getEncryptKey());
						payData.rulesResp.setAuthId(tmpRulesResp.getAuthId());
						submitPayRequest(payData.rulesResp, extra);
					}
					return;

				case
					1006:
					hideLoading();
					UPGetCardResp cardResp = JsonUtils.fromJson(resp, UPGetCardResp.class);
					if (cardResp != null)
					{
						// Fetched cards are merged with the SE card info before being stored. An
						// open card-list page is then closed; otherwise a new UPCardListView is
						// pushed.
						NetUtils.mergeCards(cardResp, payData.getSeCardInfo());
						payData.setCardResp(cardResp);
						if (hasPage(UPCardListView.class))
						{
							closePage(UPCardListView.class);
							return;
						}
						else
						{
							pushViewWithClass(new UPCardListView(context), UPOrderView.class, false);
							return;
						}
					}
					else
					{
						break;
					}

				default:
					super.handleResponse(message, resp);
					return;
			}
			// Reached only when a handled case breaks, meaning the reply failed to parse or lacked
			// the key or auth id.
			dispatchResult(message, 2);
		}
	}

	@Override
	public void showQueryFailure(UPQueryPayResp resp)
	{
		// A PIN request pushes the PIN page and still goes on to show a dialog. A disabled card
		// with a message gets a 1009 dialog; otherwise a 1001 dialog shows the disable or fail
		// message. A null resp does nothing.
		if (resp != null && resp.isVerifyPin())
		{
			pushView(new UPPinView(context));
		}
		if (resp != null && resp.isCardDisable() && !TextUtils.isEmpty(resp.getDisableMsg()))
		{
			String disableMsg = resp.getDisableMsg();
			String btnText = LanguageStrings.current.cardOperationText;
			showDialog(1009, disableMsg, btnText, LanguageStrings.current.dialogConfirm, null);
		}
		else
		{
			if (resp != null)
			{
				showDialog(1001,
				    LanguageStrings.current.dialogTitle,
				    resp.isCardDisable() ? resp.getDisableMsg() : resp.getFailMsg(),
				    LanguageStrings.current.dialogConfirm, null);
			}
		}
	}

	public void submitPayRequest(UPRulesResp rulesResp, Bundle extra)
	{
		String pin;
		CardInfo cardInfo = payData.getSelectedCard();
		showLoadingDialog();
		// the card key and auth id are fetched first when they are still missing
		if (cardInfo != null && !CardInfo.isHce(cardInfo.hceFlag) &&
		    rulesResp != null &&
		    (TextUtils.isEmpty(rulesResp.getEncryptKey()) || TextUtils.isEmpty(rulesResp.getAuthId())))
		{
			// The caller's extra rides on the 1010 message so that the resubmit in handleResponse
			// receives it.
			PayMessage msg = new PayMessage(1010);
			msg.extra = extra;
			sendJsonWithConfig("cardsecret", null, msg);
			return;
		}
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (rulesResp != null)
			{
				List<UPRule> rules = rulesResp.getRules();
				if (rules != null && rules.size() > 0)
				{
					for (int i = 0; i < rules.size(); i++)
					{
						UPRule rule = rules.get(i);
						// Rules with a null name or value are skipped. Each rule becomes a
						// top-level key, so for a duplicate name the last rule wins, and the fixed
						// keys written below overwrite any rule with the same name.
						if (rule == null || rule.getName() == null || rule.getValue() == null)
						{
							continue;
						}
						jsonObject.put(rule.getName(), rule.getValue());
					}
				}
				UPOption promotion = rulesResp.getSelectedOption();
				// The promotion is sent only when it has a value and is not marked as not used.
				if (promotion != null && promotion.getValue() != null && !promotion.isNotUse())
				{
					jsonObject.put("promotion", promotion.getValue());
				}
			}
			if (payData.installmentResp != null)
			{
				UPInstallment instalOption = payData.installmentResp.getSelectedInstallment();
				if (instalOption != null && !instalOption.isNotUse())
				{
					jsonObject.put("instalment_str", instalOption.getValue());
				}
			}
			if (payData.orderInfo != null && payData.orderInfo.isContract())
			{
				jsonObject.put("contract_checked", payData.contractChecked ? "1" : "0");
			}
			jsonObject.put("is_fingerprint_pay", "1");
			String encryFiled = buildSignParams(extra);
			jsonObject.put("encrypt_key_field", encryFiled);
			jsonObject.put("pay_type", "2");
			jsonObject.put("pay_mode", "1");
			jsonObject.put("bind", "no");
			if (cardInfo != null)
			{
				jsonObject.put("carrier_tp", AppUtils.toCarrierType(cardInfo.carrierType));
				// tokenTp is "2" only when hceFlag equals "true" ignoring case, and "1" for
				// anything else, including null.
				jsonObject.put("tokenTp", !"true".equalsIgnoreCase(cardInfo.hceFlag) ? "1" : "2");
				jsonObject.put("pan", cardInfo.token);
			}
		}
		catch (Exception e)
		{
			// A JSON error is printed, and the request still goes out with the fields added so
			// far.
			e.printStackTrace();
		}
		PayMessage msg = new PayMessage(1009);
		msg.sender = getClass().getName();
		// A request is sent in this branch only when a card is selected and its hceFlag equals
		// "true" ignoring case.
		if (cardInfo == null || CardInfo.isHce(cardInfo.hceFlag))
		{
			if (cardInfo != null && "true".equalsIgnoreCase(cardInfo.hceFlag))
			{
				sendJsonWithConfig("pay", jsonObject, msg);
			}
		}
		else if (payEngine != null && payData.orderInfo != null && rulesResp != null)
		{
			String encryKey = rulesResp.getEncryptKey();
			String authId = rulesResp.getAuthId();
			// The key and auth id are cleared before paying, so they are used once. The next
			// submitPayRequest with this rulesResp will fetch new ones through "cardsecret".
			rulesResp.setEncryptKey(null);
			rulesResp.setAuthId(null);
			if (extra != null)
			{
				// The PIN comes from the extra and is an empty string when there is no extra.
				pin = extra.getString("pin");
			}
			else
			{
				pin = "";
			}
			payEngine.pay(cardInfo, pin, rulesResp.getF55(), jsonObject, payData.orderInfo.getSecret(),
			    encryKey, authId, payData.orderInfo.isHceEncrypt(), msg, payData.orderInfo.getUPCardError());
		}
	}

	@Override
	public void notifyStatus(String status, String msg)
	{
		// On success, the card mode and token are saved only when both are non-empty. The default
		// token numbers are joined with a trailing ";" each, so cards A and B give "A;B;". Any
		// status is then forwarded to PayActivity.
		if ("success".equals(status))
		{
			if (payData.getSelectedCard() != null)
			{
				String mode = payData.getSelectedCard().getCardMode();
				String token = payData.getSelectedCard().token;
				if (!TextUtils.isEmpty(mode) && !TextUtils.isEmpty(token))
				{
					PrefUtils.putString(context, "last_pay_se_card_mode", mode);
					PrefUtils.putString(context, "last_pay_se_token", token);
				}
			}
			UPGetCardResp cardsResp = payData.cardResp;
			if (cardsResp != null)
			{
				List<UPCard> cards = cardsResp.getCards();
				StringBuffer sb = new StringBuffer();
				if (cards != null && cards.size() > 0)
				{
					for (UPCard card : cards)
					{
						if (card != null)
						{
							sb.append(card.getDefTokenNo());
							sb.append(";");
						}
					}
				}
				String tokens = sb.toString();
				if (!TextUtils.isEmpty(tokens))
				{
					PrefUtils.putString(context, "def_tokens", tokens);
				}
			}
		}
		if (context instanceof PayActivity)
		{
			((PayActivity) context).onPayResult(status, msg);
		}
	}

	@Override
	public boolean handlePayResp(UPPayResp payResp)
	{
		// PIN is checked before face. Returning false tells the caller the reply needs no extra
		// verification step.
		if (payResp != null && payResp.isVerifyPin())
		{
			pushView(new UPPinView(context));
			return true;
		}
		else if (payResp != null && payResp.isVerifyFace())
		{
			startFaceVerify();
			return true;
		}
		return false;
	}

	@Override
	public void onPayFail(PayMessage message)
	{
		if (message != null)
		{
			// With no card-list page open, the cached cards are shown if they need no re-request.
			// Otherwise refreshCards fetches them, and the 1006 reply pushes the page. An open
			// card-list page is closed instead.
			switch (message.type)
			{
				case
					1009:
					if (!hasPage(UPCardListView.class))
					{
						if (payData.cardResp != null && !payData.cardResp.isNeedReqCards())
						{
							pushViewWithClass(new UPCardListView(context), UPOrderView.class, false);
							return;
						}
						refreshCards();
					}
					else
					{
						closePage(UPCardListView.class);
					}
					return;

				case
					1008:
					closePage(UPOrderView.class);
					return;

				case
					1011:
					notifyResult("cancel");
					return;

				default:
					super.onPayFail(message);
					return;
			}
		}
	}

	@Override
	public void onPayBundleAck(PayMessage message, Bundle bundle)
	{
		// The verify result's bundle is serialized with buildSignParams and sent as "facepay". A
		// null inner bundle shows an error dialog with a fixed code. A missing or different result
		// falls back to onPayBundle with no bundle, which shows the generic pay-fail dialog.
		if (message != null && message.type == 10009)
		{
			if (bundle != null)
			{
				Object object = bundle.get("result");
				if (object instanceof OnlinePaymentVerifyResult)
				{
					OnlinePaymentVerifyResult verifyResult = (OnlinePaymentVerifyResult) object;
					Bundle verifResultBundle = verifyResult.a();
					if (verifResultBundle != null)
					{
						String verifResultStr = buildSignParams(verifResultBundle);
						submitFaceResult(verifResultStr);
						return;
					}
					else
					{
						showDialog(1008, LanguageStrings.current.dialogTitle,
						    String.format(LanguageStrings.current.errorCodeFormat, "103990001"),
						    LanguageStrings.current.dialogConfirm, null);
						return;
					}
				}
			}
			onPayBundle(message, null);
		}
	}

	@Override
	public void onQuerySuccess(UPQueryPayResp queryResp)
	{
		if (queryResp != null && queryResp.isSkip())
		{
			notifyResult("success");
		}
		else
		{
			// Contract orders get UPContractResultView; other orders, and a null queryResp, get
			// UPResultView.
			UPBaseView fragment = queryResp != null && queryResp.isContract() ?
			    new UPContractResultView(context) : new UPResultView(context);
			pushView(fragment);
		}
	}

	public void requestCards(PayMessage message)
	{
		showLoadingDialog();
		// A null message defaults to type 1006, so the reply is handled by the card-list case in
		// handleResponse.
		if (message == null)
		{
			message = new PayMessage(1006);
		}
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("cards", NetUtils.buildCardsParam(payData.seCards, context));
		}
		catch (Exception e)
		{
		}
		// If building the cards parameter throws, the request is still sent, without "cards".
		sendJsonWithConfig("getcard", jsonObject, message);
	}

	public void submitFaceResult(String result)
	{
		showLoadingDialog();
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("face_verify_result", result);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		PayMessage msg = new PayMessage(1009);
		msg.sender = getClass().getName();
		sendJsonWithConfig("facepay", jsonObject, msg);
	}

	public void startFaceVerify()
	{
		// Reuses the error path with type 10009 and "01", so the verify bundle carries
		// verifyMethod "01".
		onPayError(10009, "01");
	}

	public void refreshCards()
	{
		requestCards(null);
	}
}
