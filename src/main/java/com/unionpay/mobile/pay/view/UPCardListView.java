/*
 * Lists the user's saved cards, lets them switch the paying card, add a new card through an
 * external app, or open the bank-limit list. A tap on a different card calls queryRules, which
 * clears the current selection and rules and sends a "rules" request; the 1016 reply selects the
 * card, stores the rules and returns to UPOrderView. After the add-card activity reports success,
 * a 10006 request runs; onFinished follows it with a 1005 card-list reload, and onMessage then
 * re-queries rules for the newly added card when it is found and enabled. All of these steps read
 * and write the shared payData card response.
 */
package com.unionpay.mobile.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.unionpay.mobile.android.nocard.utils.NoCardUtils;
import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.adapter.CardListAdapter;
import com.unionpay.mobile.pay.engine.PaymentEngine;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.model.CardAttribute;
import com.unionpay.mobile.pay.model.UPCard;
import com.unionpay.mobile.pay.model.UPGetCardResp;
import com.unionpay.mobile.pay.model.UPRulesResp;
import com.unionpay.mobile.pay.utils.JsonUtils;
import com.unionpay.network.model.NetResponse;

import java.util.List;

import org.json.JSONObject;

public class UPCardListView extends UPSeBaseView {

    public ListView cardListView;
    public CardListAdapter adapter;
    public View limitFooterView;

    /**
     * Looks up the tapped row by list position in payData's card response and ignores the tap when
     * either the response or the card is missing.
     */
    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UPGetCardResp cardResp = payData.getCardResp;
            if (cardResp != null) {
                UPCard card = cardResp.getCard(position);
                if (card != null) {
                    // The add-card row opens the external add-card flow instead of selecting a
                    // card.
                    if (card.isAddCard()) {
                        sendTrackEvent("AnPayEvent", new String[]{"event_id", "event_tp"},
                                new String[]{"payCardListAddClk", "old"});
                        launchAddCard();
                    } else {
                        final UPCard selectedCard = payData.getSelectedCard();
                        // Tapping the card that is already selected does not query again; the list
                        // just closes back to the order view.
                        if (card.equals(selectedCard)) {
                            closeView(UPOrderView.class);
                        } else {
                            sendTrackEvent("AnPayEvent", new String[]{"event_id", "event_label", "event_tp"},
                                    new String[]{"changeCardClk", card.getIssuerCode(), "old"});
                            // queryRules shows loading and sends the rules request;
                            // onActivityState then re-copies the card list into the adapter so the
                            // cleared selection shows at once.
                            switchCard(UPCardListView.this, card);
                            onActivityState(10000);
                        }
                    }
                }
            }
        }
    };

    public UPCardListView(Context context) {
        super(context);
    }

    /**
     * A tap on the footer row pushes the bank-limit list on top of this view.
     */
    public View.OnClickListener limitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pushView(new UPLimitListView(context));
        }
    };

    /**
     * 设置内容控件
     */
    @Override
    public void setupContent(View root) {
        // The adapter is built only when both a card response and the list view exist; otherwise
        // adapter stays null and later refreshes do nothing.
        cardListView = (ListView) root.findViewById(R.id.lv_card_list);

        UPGetCardResp cardResp = payData.getCardResp;
        if (cardResp != null && cardListView != null) {
            String basePart = payData.getBaseUrl();
            List<UPCard> cards = cardResp.getCards();
            adapter = new CardListAdapter(context, cards, basePart);
            cardListView.setAdapter(adapter);
        }

        // The footer row is added only when the init response asks for bank limits.
        // limitFooterView stays null otherwise, so loadData attaches no click listener.
        if (payData.initResp != null && payData.initResp.showBankLimit()) {
            final LayoutInflater layoutInflater = LayoutInflater.from(context);
            limitFooterView = layoutInflater.inflate(R.layout.upmp_item_card_limit, null);
            final TextView addTextView = (TextView) limitFooterView.findViewById(R.id.tv_limit);
            addTextView.setText(LanguageStrings.current.addBankCardText);
            addTextView.setIncludeFontPadding(false);
            cardListView.addFooterView(limitFooterView);
        }
    }

    /**
     * Refreshes the adapter from payData's current card response whatever the state value is. It
     * is called after a card switch and after a card-list reload.
     */
    @Override
    public void onActivityState(int state) {
        UPGetCardResp cardResp = payData.getCardResp;
        if (cardResp != null && adapter != null) {
            List<UPCard> cards = cardResp.getCards();
            if (cards != null && adapter.cards != null) {
                // The adapter's own list is cleared and refilled in place, not replaced, so the
                // adapter keeps the same list object.
                adapter.cards.clear();
                adapter.cards.addAll(cards);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取内容布局id
     */
    @Override
    public int getLayoutId() {
        return R.layout.upmp_view_cardlist;
    }

    /**
     * 当前页面名称
     */
    @Override
    public String getPageName() {
        return "cardlist";
    }

    /**
     * 设置点击监听
     */
    @Override
    public void loadData() {
        // Listeners are attached here, not in setupContent, so this must run after setupContent
        // has set cardListView and limitFooterView.
        if (cardListView != null) {
            cardListView.setOnItemClickListener(itemClickListener);
        }

        if (limitFooterView != null) {
            limitFooterView.setOnClickListener(limitClickListener);
        }
    }

    /**
     * Sends a VIEW intent for the add-card page with scene "02" and the card types allowed by the
     * card response. Its result comes back through handleActivityResult with request code 106.
     */
    public void launchAddCard() {
        Intent intent = new Intent();
        // The intent is limited to the package in pendingCode only when that value is non-empty;
        // otherwise the system resolves the target.
        if (!TextUtils.isEmpty(payData.pendingCode)) {
            intent.setPackage(payData.pendingCode);
        }
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = Uri.parse("uptsm://tsmservice.unionpay.com/activateVendorPayPage");
        intent.setData(uri);
        intent.putExtra("scene", "02");
        UPGetCardResp cardResp = payData.getCardResp;
        intent.putExtra("supportCardType", cardResp != null ? cardResp.getAddCardScene() : null);
        // If no activity could be started, a 1001 message is shown with the default error text.
        if (!startActivityIntent(intent, 106)) {
            showMessage(1001, getErrorMessage((Bundle) null),
                    LanguageStrings.current.resultText);
        }
    }

    /**
     * Static entry that just forwards to the given view's queryRules.
     */
    public static void switchCard(UPCardListView view, UPCard card) {
        view.queryRules(card);
    }

    /**
     * Builds the rules request for one card and resets the order state before sending it. The pan
     * is the card's default token number, and the card travels in the 1016 request's result so
     * onMessage can recover it.
     */
    public final void queryRules(UPCard card) {
        showLoadingDialog();

        final JSONObject json = new JSONObject();
        try {
            // A null card gives a null pan, and findAttribute is then called with null.
            String pan = (card != null) ? card.getDefTokenNo() : null;
            json.put("first_pay_flag", "0");
            json.put("pan", pan);
            json.put("pay_type", "2");
            json.put("pay_mode", "1");
            CardAttribute attr = payData.findAttribute(pan);
            // Carrier type, activation and token type are added only when payData holds attributes
            // for this pan.
            if (attr != null) {
                json.put("carrier_tp", attr.getCarrierType());
                json.put("actived", attr.getActivated());
                json.put("tokenTp", attr.getTokenType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        forwardToActivity(1021);
        forwardToActivity(1022);

        final NetResponse request = new NetResponse(1016);
        request.result = card;
        // Index -1 clears the selected card, and the rules are reset to null. Until the 1016 reply
        // arrives, no card or rules are set.
        NoCardUtils.selectCardByIndex(payData.getCardResp, -1);
        payData.setRules(null, null);
        activateView(UPOrderView.class, 10006);
        sendJsonRequestWithRequest("rules", json, request);
    }

    @Override
    public void onError(NetResponse response, int failType, String message,
                        String resultText, String okText) {
        // Errors carrying a null response are dropped; all others go to the base handling.
        if (response != null) {
            super.onError(response, failType, message, resultText, okText);
        }
    }

    @Override
    public void onStarted(NetResponse response, Bundle bundle) {
        // A 10006 start only hides the loading dialog. handleActivityResult also calls this
        // directly when there is no payment engine.
        if (response != null) {
            int requestType = response.code;
            switch (requestType) {
                case 10006:
                    hideLoading();
                    break;
            }
        }
    }

    @Override
    public void onMessage(NetResponse response, String message) {
        if (response != null) {
            int responseCode = response.code;
            switch (responseCode) {
                // Reply to the card-list reload. The request's Bundle holds the add-card extras,
                // and its "pan" picks out the new card by suffix.
                case 1005: {
                    UPGetCardResp cardResp = JsonUtils.fromJson(message,
                            UPGetCardResp.class);
                    if (cardResp != null) {
                        Bundle bundle = response
                                .castResult(Bundle.class);
                        payData.setCardResp(cardResp);
                        onActivityState(10000);
                        activateView(UPOrderView.class, 10006);
                        UPCard usedCard = null;
                        if (bundle != null) {
                            final String lastPan = bundle.getString("pan");
                            List<UPCard> cards = cardResp.getCards();
                            usedCard = NoCardUtils.findCardByPanSuffix(cards, lastPan);
                        }
                        // An enabled new card goes straight into queryRules, which keeps the
                        // loading dialog up. A missing or disabled card just hides loading.
                        if (usedCard != null && usedCard.isEnable()) {
                            queryRules(usedCard);
                            break;
                        }
                        hideLoading();
                        break;
                    }

                    // A reply that cannot be parsed into a card response is treated as a network
                    // error.
                    handleNetworkError(response, 2);

                    break;
                }
                // Reply to queryRules. The card comes back from the request's result, and both it
                // and the parsed rules must be non-null to apply the selection.
                case 1016: {
                    UPCard card = response.castResult(UPCard.class);
                    UPRulesResp rulesResp = JsonUtils.fromJson(message,
                            UPRulesResp.class);
                    hideLoading();
                    if (rulesResp != null && card != null) {
                        NoCardUtils.selectCard(payData.getCardResp, card);
                        payData.setRules(rulesResp, card);
                        // When UPOrderView can be activated, this list closes back to it;
                        // otherwise a new order view replaces this one.
                        if (activateView(UPOrderView.class, 10006)) {
                            closeView(UPOrderView.class);
                        } else {
                            replaceView(new UPOrderView(context));
                        }
                        break;
                    }

                    handleNetworkError(response, 2);

                    break;
                }
                default:
                    super.onMessage(response, message);
                    break;
            }
        }
    }

    @Override
    public void onFinished(NetResponse response, Bundle bundle) {
        if (response != null) {
            int requestType = response.code;
            switch (requestType) {
                // When the 10006 step ends, the card list is fetched again as a 1005 request
                // carrying the same extras bundle, which onMessage later reads.
                case 10006: {
                    // 重新获取卡列表
                    NetResponse newRequest = new NetResponse(1005);
                    Bundle arg = response.castResult(Bundle.class);
                    newRequest.result = arg;
                    requestCards(newRequest);
                    break;
                }
            }
        }
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result for request 106 is handled. It returns true even when the result code
        // is not "0000" or reading the extras throws, so the caller treats the result as consumed
        // either way.
        if (resultCode == Activity.RESULT_OK && requestCode == 106) {
            try {
                final Bundle extras = data.getExtras();
                // Only result code "0000" counts as success. The loading dialog stays up through
                // the 10006 step and the 1005 reload that follows.
                if (extras != null && "0000".equals(extras.getString("resultCode"))) {
                    showLoadingDialog();
                    final NetResponse request = new NetResponse(10006);
                    request.requestId = UPCardListView.class.getName();
                    request.result = extras;
                    final PaymentEngine engine = payEngine;
                    if (engine != null) {
                        engine.startRequest(request);
                    } else {
                        // Without an engine, onStarted is called directly with the 10006 request,
                        // which only hides the loading dialog.
                        onStarted(request, null);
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
