/*
 * Runs the card selection page: it lists the stored cards, lets the user pick one or add one
 * through an external app, and fetches payment rules for the chosen card before showing the order
 * page. onViewReady builds the list and fills it through onRequestTimeout, which is the refresh
 * routine here. A click calls payWithCard, which clears the selection and sends "rules" under
 * 1017, and handleResponse stores the card and rules when the reply arrives. An added card comes
 * back through handleActivityResult, triggers a 1007 card fetch, and is paid with when the
 * returned pan matches an enabled card.
 */
package com.unionpay.mobile.android.view;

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

import com.unionpay.mobile.android.adapter.BaseListAdapter;
import com.unionpay.mobile.android.adapter.CardListAdapter;
import com.unionpay.mobile.android.languages.LanguageStrings;
import com.unionpay.mobile.android.model.PayMessage;
import com.unionpay.mobile.android.model.gson.UPCard;
import com.unionpay.mobile.android.model.gson.UPGetCardResp;
import com.unionpay.mobile.android.model.gson.UPRulesResp;
import com.unionpay.mobile.android.net.NetUtils;
import com.unionpay.mobile.android.utils.AppUtils;
import com.unionpay.mobile.android.utils.JsonUtils;
import com.unionpay.uppay.R;

import org.json.JSONObject;

public class UPUnionCardListView extends UPUnionBaseView {

    public CardListAdapter cardAdapter;

    public TextView hintView;

    /**
     * Three outcomes: the add-card item opens the external add-card flow; the already selected
     * card returns to the order page with no request; any other card is reported with its issuer
     * code and paid with, which refetches rules.
     */
    public final BaseListAdapter.ItemClickListener<UPCard> cardClickListener = new BaseListAdapter.ItemClickListener() {

        @Override
        public void onItemClick(View v, int p, Object data) {
            UPCard card = (UPCard) data;
            if (card == null) {
                return;
            }

            if (card.isAddCard()) {
                startAddCard();
                sendParams("AnPayEvent", new String[] { "event_id", "event_tp" }, new String[] { "payCardListAddClk",
                        "new" });
            } else {
                UPCard curCard = payData.getSelectedCard();
                if (card.equals(curCard)) {
                    closePage(UPUnionOrderView.class);
                } else {
                    sendParams("AnPayEvent", new String[] { "event_id", "event_label", "event_tp" }, new String[] {
                            "changeCardClk", card.getIssuerCode(), "new" });
                    payWithCard(card);
                }
            }
        }

    };

    public UPUnionCardListView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.upmp_view_union_cardlist;
    }

    @Override
    public void applyTitleStyle(View view) {
        super.applyTitleStyle(view);
        this.setTitleText(LanguageStrings.current.cardListTitle);
        // The close icon is used only when findPage finds no order page.
        if (findPage(UPUnionOrderView.class) == null) {
            this.setTitleLeftImage(R.drawable.nav_close_black);
        }
    }

    @Override
    public boolean handleBack() {
        // Without an order page, back asks to confirm leaving with id 1011, which the base
        // onPayEvent turns into a cancel result; otherwise it goes back one page. The key is
        // always reported as consumed.
        if (findPage(UPUnionOrderView.class) == null) {
            String title = LanguageStrings.current.exitPromptText;
            String cancel = LanguageStrings.current.cancelText;
            String ok = LanguageStrings.current.okText;
            showDialog(1011, title, cancel, ok, LanguageStrings.current.confirmText);
        } else {
            goBack();
        }

        return true;
    }

    @Override
    public void handleResultCode(PayMessage msg, int resultCode, String errorCode, String errorDesc) {
        // Result codes without a message are dropped rather than passed to the superclass.
        if (msg != null) {
            super.handleResultCode(msg, resultCode, errorCode, errorDesc);
        }
    }

    @Override
    public void handleResponse(PayMessage msg, String text) {
        if (msg == null) {
            return;
        }

        switch (msg.id) {
            // On success the cards are stored, the list is redrawn and the order page is notified
            // with 10006. A bundle from handleActivityResult holds a pan; an enabled match is paid
            // with at once, which leaves the loading dialog up. Otherwise loading ends. An
            // unparsable reply goes to dispatchResult with 2.
            case 1007:
                UPGetCardResp cardResp = JsonUtils.fromJson(text, UPGetCardResp.class);
                if (cardResp != null) {
                    Bundle bundle = msg.getData(Bundle.class);
                    payData.setCardResp(cardResp);
                    onRequestTimeout(10000);
                    dispatchToPage(UPUnionOrderView.class, 10006);

                    UPCard card = null;
                    if (bundle != null) {
                        card = NetUtils.findCardByPan(cardResp.getCards(), bundle.getString("pan"));
                    }
                    if (card != null && card.isEnable()) {
                        payWithCard(card);
                    } else {
                        hideLoading();
                    }
                } else {
                    dispatchResult(msg, 2);
                }
                break;

            case 1017:
                // The card is the one payWithCard attached to the 1017 message. Loading is hidden
                // before the check, so it ends on both paths.
                UPCard card = msg.getData(UPCard.class);

                UPRulesResp rules = JsonUtils.fromJson(text, UPRulesResp.class);
                hideLoading();

                if (rules == null || card == null) {
                    dispatchResult(msg, 2);
                    break;
                }

                NetUtils.selectCard(payData.cardResp, card);
                payData.setRulesResp(rules, card);

                // If an order page took the 10006 dispatch it is returned to with closePage;
                // otherwise a new order page replaces this one.
                if (dispatchToPage(UPUnionOrderView.class, 10006)) {
                    closePage(UPUnionOrderView.class);
                } else {
                    switchView(new UPUnionOrderView(context));
                }

                break;

            default:
                super.handleResponse(msg, text);
                break;
        }
    }

    /**
     * Before sending, the selection index is set to -1 and rules to null, so the order page,
     * notified with 10006, shows no card or rules until the reply arrives. A null card sends a
     * null bind id.
     */
    public final void payWithCard(UPCard card) {
        showLoadingDialog();

        JSONObject params = new JSONObject();

        try {
            String bindid = (card == null) ? null : card.getBindId();

            params.put("first_pay_flag", "1");
            params.put("card", bindid);
            params.put("pay_type", "1");
            params.put("pay_mode", "2");

            String carrierTp = AppUtils.getCarrierType(payData.carrierInfo);
            params.put("carrier_tp", carrierTp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PayMessage msg = new PayMessage(1017);
        msg.data = card;

        NetUtils.selectCardIndex(payData.cardResp, -1);
        payData.setRulesResp(null, null);
        dispatchToPage(UPUnionOrderView.class, 10006);

        sendJsonWithConfig("rules", params, msg);
    }

    @Override
    public void onRequestTimeout(int msg) {
        if (payData.cardResp != null) {
            if (cardAdapter != null) {
                cardAdapter.items = payData.cardResp.getCards();
                cardAdapter.notifyDataSetChanged();
            }

            if (hintView != null) {
                String msg_hint = payData.cardResp.getNoneCardMsg();
                hintView.setText(msg_hint);
                hintView.setVisibility(TextUtils.isEmpty(msg_hint) ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void onViewReady(View view) {
        hintView = (TextView) view.findViewById(R.id.tv_cards_hint);

        RecyclerView cardList = (RecyclerView) view.findViewById(R.id.recycler_view_card);
        // A layout without the recycler view leaves cardAdapter null, so refreshes skip the list
        // and onCreateContent attaches no click listener.
        if (cardList != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setAutoMeasureEnabled(true);
            cardList.setLayoutManager(layoutManager);

            DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            divider.setDrawable(this.getDrawable(R.drawable.upmp_gray_line_12));
            cardList.addItemDecoration(divider);

            cardAdapter = new CardListAdapter(context);
            cardAdapter.payConfig = payData.getPayConfig();

            cardList.setAdapter(cardAdapter);
        }

        // Runs last so the new adapter gets any cards already stored.
        onRequestTimeout(10000);
    }

    @Override
    public void onCreateContent() {
        if (cardAdapter != null) {
            cardAdapter.itemClickListener = cardClickListener;
        }
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 106 is the request code startAddCard passes to startIntent. Only resultCode "0000"
        // fetches cards with the returned bundle; any other result, or an exception such as null
        // data, is still reported as handled.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 106)) {
            try {
                Bundle bundle = data.getExtras();
                if (bundle != null && "0000".equals(bundle.getString("resultCode"))) {
                    PayMessage msg = new PayMessage(1007);
                    msg.data = bundle;
                    requestCard(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        return false;
    }

    public void startAddCard() {
        // Pins the intent to the tsm package when one is set, and sends scene "04" and the card
        // response's add-card scene. If startIntent fails, an error is shown with id 1001.
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(payData.tsmPackage)) {
            intent.setPackage(payData.tsmPackage);
        }
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("uptsm://tsmservice.example/activateVendorPayPage"));
        intent.putExtra("scene", "04");
        String supportCardType = (payData.cardResp != null) ? payData.cardResp.getAddCardScene() : null;
        intent.putExtra("supportCardType", supportCardType);

        if (!startIntent(intent, 106)) {
            String errormsg = buildErrorMessage((Bundle) null);
            showMessage(1001, errormsg, LanguageStrings.current.confirmText);
        }
    }

    @Override
    public String getPageName() {
        return "cardlistUnion";
    }
}
