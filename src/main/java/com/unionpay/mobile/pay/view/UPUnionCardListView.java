/*
 * Card-selection screen that lists the cards in payData.getCardResp and handles adding, choosing
 * and switching cards. Tapping a card calls payWithCard, which clears the current selection and
 * rules and sends a "rules" request under code 1016 with the card attached. onMessage then stores
 * the rules and card and shows the order view. Adding a card starts an outside activity with
 * request code 106. A "0000" result re-requests the card list with the result bundle attached, and
 * the 1006 branch of onMessage looks up the new card by its "pan" suffix and pays with it if it is
 * enabled. Whether an order view is on the stack decides the close icon and what back does.
 */
package com.unionpay.mobile.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.unionpay.mobile.android.nocard.utils.NoCardUtils;
import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.adapter.BaseListAdapter;
import com.unionpay.mobile.pay.adapter.CardAdapter;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.model.UPCard;
import com.unionpay.mobile.pay.model.UPGetCardResp;
import com.unionpay.mobile.pay.model.UPRulesResp;
import com.unionpay.mobile.pay.utils.AppUtils;
import com.unionpay.mobile.pay.utils.JsonUtils;
import com.unionpay.network.model.NetResponse;

import org.json.JSONObject;

public class UPUnionCardListView extends UPUnionBaseView {
	/**
	 * Stays null when the layout has no recycler view, so every use checks it first.
	 */
	public CardAdapter cardAdapter;
	public TextView cardsHintView;
	
	public UPUnionCardListView(Context context) {
		super(context);
	}

	@Override
	public void setupTitleBar(View view) {
		super.setupTitleBar(view);
		setTitleText(LanguageStrings.current.payWayLabel);
		// The close icon is set only when no order view is on the stack.
		if (findView(UPUnionOrderView.class) == null) {
			setTitleLeftImage(R.drawable.nav_close_black);
		}
	}

	@Override
	public void setupContent(View view) {
		cardsHintView = (TextView) view.findViewById(R.id.tv_cards_hint);

		RecyclerView recycler = (RecyclerView) view.findViewById(R.id.recycler_view_card);
		if (recycler != null) {
			LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			layoutManager.setAutoMeasureEnabled(true);
			recycler.setLayoutManager(layoutManager);
			DividerItemDecoration dividerItem = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
			dividerItem.setDrawable(getDrawableRes(R.drawable.upmp_gray_line_12));
			recycler.addItemDecoration(dividerItem);
			
			cardAdapter = new CardAdapter(context);
			cardAdapter.imagePath = payData.getBaseUrl();
			recycler.setAdapter(cardAdapter);
		}

		// Fills the list from any card response already loaded.
		onActivityState(10000);
	}

	@Override
	public void onActivityState(int state) {
		// Does nothing until a card response is stored. The state argument is not read.
		if (payData.getCardResp != null) {
			if (cardAdapter != null) {
				cardAdapter.items = payData.getCardResp.getCards();
				cardAdapter.notifyDataSetChanged();
			}

			if (cardsHintView != null) {
				String hint = payData.getCardResp.getNoneCardMsg();
				cardsHintView.setText(hint);
				// The hint is hidden when empty and shown otherwise.
				cardsHintView.setVisibility(TextUtils.isEmpty(hint) ? 8: View.VISIBLE);
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.upmp_view_union_cardlist;
	}

	@Override
	public String getPageName() {
		return "cardlistUnion";
	}

	@Override
	public boolean goBack() {
		// With no order view on the stack, back asks for confirmation under code 1011, which the
		// base notifyFinished turns into a "cancel" result. Otherwise the activity closes. Back is
		// always consumed.
		if (findView(UPUnionOrderView.class) == null) {
			showMessageWithButtons(
					1011,
					LanguageStrings.current.cancelText,
					LanguageStrings.current.phoneLabel,
					LanguageStrings.current.amountLabel,
					LanguageStrings.current.cardNumberLabel);
		} else {
			closeActivity();
		}
		return true;
	}

	@Override
	public void onMessage(NetResponse netResp, String result) {
		if (netResp == null) {
			return;
		}
		switch (netResp.code) {
		case 1006:
			UPGetCardResp getCardResp = JsonUtils.fromJson(result, UPGetCardResp.class);
			if (getCardResp != null) {
				// The bundle is present only when the request came from handleActivityResult. A
				// plain card request carries none, so it just hides the loading.
				Bundle processedData = netResp.castResult(Bundle.class);
				payData.setCardResp(getCardResp);
				onActivityState(10000);
				activateView(UPUnionOrderView.class, 10006);
				
				UPCard unionCard = null;
				if (processedData != null) {
					String lastFourDigits = processedData.getString("pan");
					unionCard = NoCardUtils.findCardByPanSuffix(getCardResp.getCards(), lastFourDigits);
				}
				if (unionCard != null && unionCard.isEnable()) {
					payWithCard(unionCard);
				} else {
					hideLoading();
				}
				return;
			}
			break;
		case 1016: {
			UPCard usingCard = netResp.castResult(UPCard.class);
			UPRulesResp rulesResp = JsonUtils.fromJson(result, UPRulesResp.class);
			// Loading is hidden before the checks, so it is gone on both the success and the
			// failure path.
			hideLoading();
			if (rulesResp != null && usingCard != null) {
				NoCardUtils.selectCard(payData.getCardResp, usingCard);
				payData.setRules(rulesResp, usingCard);
				// An order view already on the stack is activated with 10006 and closeView is
				// called for that class. If there is none, a new one replaces this view.
				if (!activateView(UPUnionOrderView.class, 10006)) {
					UPUnionOrderView orderView = new UPUnionOrderView(context);
					replaceView(orderView);
				} else {
					closeView(UPUnionOrderView.class);
				}
				return;
			} else {
				break;
			}
		}
		default:
			super.onMessage(netResp, result);
			return;
		}
		// Reached only when parsing fails in the 1006 or 1016 branch.
		handleNetworkError(netResp, 2);
	}

	@Override
	public void onError(NetResponse netResp, int nextView, String content,
			String title, String label) {
		// Null responses are dropped instead of being passed to the parent.
		if (netResp == null) {
			return;
		}
		super.onError(netResp, nextView, content, title, label);
	}

	@Override
	public void loadData() {
		if (cardAdapter != null) {
			// Taps reach cardClickListener only after loadData has run.
			cardAdapter.listener = cardClickListener;
		}
	}

	/**
	 * The add-card entry opens the add page. Tapping the card that is already selected calls
	 * closeView for the order view class. Any other card is tracked with its issuer code and paid
	 * with.
	 */
	public final BaseListAdapter.ItemClickListener<UPCard> cardClickListener = new BaseListAdapter.ItemClickListener<UPCard>() {
		@Override
		public void onItemClick(View sender, int index, UPCard item) {
			UPCard selectedCard = item;
			if (selectedCard != null) {
				if (selectedCard.isAddCard()) {
					openAddCardPage();
					sendTrackEvent("AnPayEvent", new String[] { "event_id", "event_tp" }, new String[] { "payCardListAddClk", "new" });
				} else if (selectedCard.equals(payData.getSelectedCard())) {
					closeView(UPUnionOrderView.class);
				} else {
					sendTrackEvent("AnPayEvent", 
							new String[] { "event_id", "event_label", "event_tp" }, 
							new String[] { "changeCardClk", selectedCard.getIssuerCode(), "new" });
					changeCard(UPUnionCardListView.this, selectedCard);
				}
			}
		}
	};

	/**
	 * A null card sends a null bind id. The request is sent even if building the JSON fails.
	 */
	public final void payWithCard(UPCard card) {
		showLoadingDialog();
		String bindId = null;
		if (card != null) {
			bindId = card.getBindId();
		}
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("first_pay_flag", "1");
			jsonObj.put("card", bindId);
			jsonObj.put("pay_type", "1");
			jsonObj.put("pay_mode", "2");
			String carrier_tp = AppUtils.mapBankCode(payData.andrPayUrl);
			jsonObj.put("carrier_tp", carrier_tp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		NetResponse netResp = new NetResponse(1016);
		// The card travels on the response so that the 1016 branch of onMessage can get it back.
		netResp.result = card;
		
		// Index -1 clears the selection, and the rules are cleared too. They hold the new card
		// only after the 1016 response is handled.
		NoCardUtils.selectCardByIndex(payData.getCardResp, -1);
		payData.setRules(null, null);
		activateView(UPUnionOrderView.class, 10006);
		
		sendJsonRequestWithRequest("rules", jsonObj, netResp);
	}
	
	public static void changeCard(UPUnionCardListView view, UPCard card) {
		view.payWithCard(card);
	}
	
	public void openAddCardPage() {
		boolean sent = false;
		Intent intent = new Intent();
		// The intent is limited to payData.pendingCode's package when that is set. Otherwise any
		// matching handler may take it.
		if (!TextUtils.isEmpty(payData.pendingCode)) {
			intent.setPackage(payData.pendingCode);
		}
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		String sceneUrl = "uptsm://tsmservice.unionpay.com/activateVendorPayPage";
		intent.setData(Uri.parse(sceneUrl));
		intent.putExtra("scene", "04");
		// Null when no card list has been loaded.
		String cardTypes = (payData.getCardResp == null ? null : payData.getCardResp.getAddCardScene());
		intent.putExtra("supportCardType", cardTypes);
		// If no activity could be started, an error message is shown under code 1001.
		sent = startActivityIntent(intent, 106);
		if (!sent) {
			showMessage(1001, getErrorMessage((Bundle) null),
					LanguageStrings.current.cardNumberLabel);
		}
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 106 with RESULT_OK is claimed. It returns true even when the status is not
		// "0000" or reading the extras throws, so the result is not passed on.
		if (Activity.RESULT_OK == resultCode && 106 == requestCode) {
			try {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String activateStatus = bundle.getString("resultCode");
					if ("0000".equals(activateStatus)) {
						NetResponse netResp = new NetResponse(1006);
						netResp.result = bundle;
						requestCard(netResp);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}
}
