/*
 * Shows the stored card list and lets the user switch the paying card or add a new one. Tapping an
 * ordinary card goes through payWithCard, which clears the current rules and sends a "rules"
 * request tagged 1017; handleResponse then stores the returned rules with the card and hands
 * control back to the order page. Tapping the add-card entry launches an external page under
 * request 106. On success, handleActivityResult posts a 10006 message, onPayBundleAck turns it
 * into a 1006 card refresh, and the refreshed list is used to pay with the new card when it is
 * found and enabled. Card data lives in the shared payData, which onRequestTimeout copies into the
 * adapter.
 */
package com.unionpay.mobile.android.view;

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

import com.unionpay.mobile.android.adapter.CardListAdapter;
import com.unionpay.mobile.android.languages.LanguageStrings;
import com.unionpay.mobile.android.model.CardInfo;
import com.unionpay.mobile.android.model.PayMessage;
import com.unionpay.mobile.android.model.gson.UPCard;
import com.unionpay.mobile.android.model.gson.UPGetCardResp;
import com.unionpay.mobile.android.model.gson.UPInitResp;
import com.unionpay.mobile.android.model.gson.UPRulesResp;
import com.unionpay.mobile.android.net.NetUtils;
import com.unionpay.mobile.android.utils.AppUtils;
import com.unionpay.mobile.android.utils.JsonUtils;
import com.unionpay.uppay.R;

import java.util.List;

import org.json.JSONObject;

public class UPCardListView
  extends UPSeBaseView
{
  public ListView cardListView;
  public CardListAdapter cardAdapter;
  public View limitFooterView;
  /**
   * Uses the tapped position as an index into payData.cardResp. Nothing happens when there is no
   * response or no card at that index.
   */
  public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
  {
    @Override
    public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
    {
      UPGetCardResp localCardResp = UPCardListView.this.payData.cardResp;
      if (localCardResp != null)
      {
        UPCard localCard = localCardResp.getCard(paramAnonymousInt);
        if (localCard != null)
        {
          if (localCard.isAddCard())
          {
            UPCardListView.this.sendParams("AnPayEvent", new String[] { "event_id", "event_tp" }, new String[] { "payCardListAddClk", "old" });
            UPCardListView.this.startAddCard();
            return;
          }
          // Re-selecting the card already in use needs no new rules, so the page just closes back
          // to the order view.
          if (localCard.equals(UPCardListView.this.payData.getCurrentCard()))
          {
            UPCardListView.this.closePage(UPOrderView.class);
            return;
          }
          UPCardListView.this.sendParams("AnPayEvent", new String[] { "event_id", "event_label", "event_tp" }, new String[] { "changeCardClk", localCard.getIssuerCode(), "old" });
          // After starting the switch, the adapter is refilled from payData so the list reflects
          // the card states that payWithCard has just reset.
          UPCardListView.switchCard(UPCardListView.this, localCard);
          UPCardListView.this.onRequestTimeout(10000);
        }
      }
    }
  };
  /**
   * Opens the bank limit page on top of this one when the footer added by onViewReady is tapped.
   */
  public View.OnClickListener limitClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View paramAnonymousView)
    {
      UPCardListView.this.pushView(new UPLimitListView(UPCardListView.this.context));
    }
  };

  public UPCardListView(Context paramContext)
  {
    super(paramContext);
  }

  /**
   * Builds the "rules" request from the card's default token number and, when payData knows that
   * token, its carrier type, activation state and token type. JSON errors are only printed, so the
   * request is still sent with whatever fields were set. Before sending, old rules and the
   * selected card are cleared and card states are reset with -1. The card travels in the 1017
   * message data so handleResponse can pair it with the reply.
   */
  public final void payWithCard(UPCard paramUPCard)
  {
    showLoadingDialog();
    JSONObject localJSONObject = new JSONObject();
    String paramUPCard2 = null;
    try
    {
      if (paramUPCard != null) 
      {
    	  paramUPCard2 = paramUPCard.getDefTokenNo();
      }
      localJSONObject.put("first_pay_flag", "0");
      localJSONObject.put("pan", paramUPCard2);
      localJSONObject.put("pay_type", "2");
      localJSONObject.put("pay_mode", "1");

      CardInfo localCardInfo = this.payData.findCardInfo(paramUPCard2);
      if (localCardInfo != null)
      {
        localJSONObject.put("carrier_tp", AppUtils.getCarrierType(localCardInfo.carrierCode));
        localJSONObject.put("actived", localCardInfo.isActived());
        localJSONObject.put("tokenTp", CardInfo.toTokenTp(localCardInfo.tokenType));
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finishWithCode(1022);
    finishWithCode(1023);
    PayMessage localPayMessage = new PayMessage(1017);
    localPayMessage.data = paramUPCard;
    NetUtils.updateCardState(this.payData.cardResp, -1);
    this.payData.setRulesAndCard(null, null);
    dispatchToPage(UPOrderView.class, 10006);
    sendJsonWithConfig("rules", localJSONObject, localPayMessage);
  }

  public static void switchCard(UPCardListView paramUPCardListView, UPCard paramUPCard)
  {
    paramUPCardListView.payWithCard(paramUPCard);
  }

  /**
   * Null messages are dropped; every other code goes to the base handling unchanged.
   */
  @Override
  public void handleResultCode(PayMessage paramPayMessage, int paramInt, String paramString1, String paramString2)
  {
    if (paramPayMessage != null)
    {
      int i = paramPayMessage.msgCode;
      super.handleResultCode(paramPayMessage, paramInt, paramString1, paramString2);
    }
  }

  @Override
  public void onPayBundle(PayMessage paramPayMessage, Bundle paramBundle)
  {
    // Only the 10006 message posted by handleActivityResult stops the loading dialog here; it
    // arrives directly when no payEngine is set.
    if ((paramPayMessage != null) && (paramPayMessage.msgCode == 10006)) {
      hideLoading();
    }
  }

  @Override
  public void handleResponse(PayMessage paramPayMessage, String paramString)
  {
    if (paramPayMessage != null)
    {
      int i = paramPayMessage.msgCode;
      if (i == 1006)
      {
        UPGetCardResp localCardResp = JsonUtils.fromJson(paramString, UPGetCardResp.class);
        if (localCardResp != null)
        {
          Bundle localBundle = paramPayMessage.getData(Bundle.class);
          this.payData.setCardResp(localCardResp);
          onRequestTimeout(10000);
          dispatchToPage(UPOrderView.class, 10006);
          // For example, if the add-card page returned a pan and the refreshed list holds an
          // enabled card matching it, payment switches to that card at once. Otherwise loading
          // ends and the user stays on the list.
          UPCard localCard = null;
          if (localBundle != null) {
            localCard = NetUtils.findCard(localCardResp.getCards(), localBundle.getString("pan"));
          }
          if ((localCard != null) && (localCard.isEnable()))
          {
            payWithCard(localCard);
            return;
          }
          hideLoading();
          return;
        }
      }
      else if (i == 1017)
      {
        UPCard localCard = paramPayMessage.getData(UPCard.class);
        UPRulesResp localRulesResp = JsonUtils.fromJson(paramString, UPRulesResp.class);
        hideLoading();
        if ((localRulesResp != null) && (localCard != null))
        {
          NetUtils.updateCardState(this.payData.cardResp, localCard);
          this.payData.setRulesAndCard(localRulesResp, localCard);
          // When the order page accepts the 10006 dispatch, pages are closed back to it; otherwise
          // a fresh order view is shown.
          if (dispatchToPage(UPOrderView.class, 10006))
          {
            closePage(UPOrderView.class);
            return;
          }
          popView(new UPOrderView(this.context));
          return;
        }
      }
      else
      {
        super.handleResponse(paramPayMessage, paramString);
        return;
      }
      // Reached when a 1006 or 1017 reply cannot be parsed, or a 1017 message carries no card; the
      // failure is reported with code 2.
      dispatchResult(paramPayMessage, 2);
    }
  }

  @Override
  public boolean handleActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    // 106 is the add-card page started by startAddCard()
    if ((paramInt2 == -1) && (paramInt1 == 106)) 
    {
      // Any exception while reading the extras is printed, and the result still counts as handled.
      try
      {
        Bundle paramIntent2 = paramIntent.getExtras();
        // Only a "0000" result code starts a refresh; any other result leaves the list as it is.
        if ((paramIntent2 != null) && ("0000".equals(paramIntent2.getString("resultCode"))))
        {
          showLoadingDialog();
          PayMessage paramIntent1 = new PayMessage(10006);
          paramIntent1.target = UPCardListView.class.getName();
          paramIntent1.data = paramIntent2;
          if (this.payEngine != null)
          {
            this.payEngine.sendMessage(paramIntent1);
          }
          else
          {
            // Without an engine no card refresh is made, because onPayBundle only hides the
            // loading dialog.
            onPayBundle(paramIntent1, null);
          }
        }
      }
      catch (Exception paramIntent1)
      {
        paramIntent1.printStackTrace();
      }
      return true;
    }
    return false;
  }

  @Override
  public void onPayBundleAck(PayMessage paramPayMessage, Bundle paramBundle)
  {
    // Turns the acknowledged 10006 message into a 1006 card request and passes the add-card bundle
    // on, so handleResponse can look up the new card's "pan".
    if ((paramPayMessage != null) && (paramPayMessage.msgCode == 10006))
    {
      PayMessage localPayMessage = new PayMessage(1006);
      localPayMessage.data = paramPayMessage.getData(Bundle.class);
      requestCards(localPayMessage);
    }
  }

  @Override
  public int getLayoutId()
  {
    return R.layout.upmp_view_cardlist;
  }

  @Override
  public String getPageName()
  {
    return "cardlist";
  }

  @Override
  public void onCreateContent()
  {
    // Listeners are attached only to views that onViewReady has created; the footer exists only
    // when bank limits are shown.
    if (this.cardListView != null) {
      this.cardListView.setOnItemClickListener(this.itemClickListener);
    }
    if (this.limitFooterView != null) {
      this.limitFooterView.setOnClickListener(this.limitClickListener);
    }
  }

  @Override
  public void onRequestTimeout(int paramInt)
  {
    // Ignores its argument and rebuilds the adapter contents from payData.cardResp. The list is
    // redrawn whenever the adapter exists, but its items change only when both card lists are
    // non-null.
    if ((this.payData.cardResp != null) && (this.cardAdapter != null))
    {
      List<UPCard> paramInt2 = this.payData.cardResp.getCards();
      if ((paramInt2 != null) && (this.cardAdapter.items != null))
      {
        this.cardAdapter.items.clear();
        this.cardAdapter.items.addAll(paramInt2);
      }
      this.cardAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onViewReady(View paramView)
  {
    this.cardListView = ((ListView)paramView.findViewById(R.id.lv_card_list));
    Object localObject = this.payData.cardResp;
    if ((localObject != null) && (this.cardListView != null))
    {
      // The adapter starts from payData's cards and selected pan. It stays null when no card
      // response exists, a case onRequestTimeout tolerates.
      this.cardAdapter = new CardListAdapter(this.context, ((UPGetCardResp)localObject).getCards(), this.payData.getSelectedPan());
      this.cardListView.setAdapter(this.cardAdapter);
    }
    localObject = this.payData.initResp;
    if ((localObject != null) && (((UPInitResp)localObject).showBankLimit()))
    {
      this.limitFooterView = LayoutInflater.from(this.context).inflate(R.layout.upmp_item_card_limit, null);
      localObject = (TextView)this.limitFooterView.findViewById(R.id.tv_limit);
      ((TextView)localObject).setText(LanguageStrings.current.bankLimitHint);
      ((TextView)localObject).setIncludeFontPadding(false);
      this.cardListView.addFooterView(this.limitFooterView);
    }
  }

  /**
   * Launches the add-card page, bound to payData.addCardPackage when one is set, with the
   * response's add-card scene as "supportCardType". The result returns through
   * handleActivityResult under request 106; if no activity can be started, an error message is
   * shown instead.
   */
  public void startAddCard()
  {
    Intent localIntent = new Intent();
    if (!TextUtils.isEmpty(this.payData.addCardPackage)) {
      localIntent.setPackage(this.payData.addCardPackage);
    }
    localIntent.setAction("android.intent.action.VIEW");
    localIntent.addCategory("android.intent.category.DEFAULT");
    localIntent.setData(Uri.parse("uptsm://tsmservice.unionpay.com/activateVendorPayPage"));
    localIntent.putExtra("scene", "02");
    UPGetCardResp localCardResp = this.payData.cardResp;
    localIntent.putExtra("supportCardType", localCardResp != null ? localCardResp.getAddCardScene() : null);
    if (!startIntent(localIntent, 106)) {
      showMessage(1001, buildErrorMessage(null), LanguageStrings.current.confirmText);
    }
  }
}
