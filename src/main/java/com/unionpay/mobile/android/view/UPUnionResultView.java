/*
 * Shows the outcome page of a finished payment. onViewReady fills the payment, discount, merchant,
 * instalment and card rows from payData's query and init responses. onCreateContent calls fetchAds
 * when the query response has ads switched on. A reply with code 1021 is parsed by handleResponse
 * and passed to showAds, which fills the banner and reports an unfold event. Leaving the page by
 * the right title button or by back reports a done click and notifies "success". showAds does
 * nothing while bannerView is null, which it is until onViewReady looks it up.
 */
package com.unionpay.mobile.android.view;

import android.content.Context;
import android.view.View;

import com.unionpay.mobile.android.languages.LanguageStrings;
import com.unionpay.mobile.android.model.PayMessage;
import com.unionpay.mobile.android.model.gson.UPAds;
import com.unionpay.mobile.android.model.gson.UPCard;
import com.unionpay.mobile.android.model.gson.UPGetAdsResp;
import com.unionpay.mobile.android.model.gson.UPQueryPayResp;
import com.unionpay.mobile.android.model.gson.UPTextItem;
import com.unionpay.mobile.android.utils.AppUtils;
import com.unionpay.mobile.android.utils.JsonUtils;
import com.unionpay.mobile.android.widgets.UPLoopBanner;
import com.unionpay.mobile.android.widgets.UPUnionItemPayment;
import com.unionpay.mobile.android.widgets.UPUnionItemResult;
import com.unionpay.uppay.R;

import java.util.List;

public class UPUnionResultView extends UPUnionBaseView {

	/**
	 * Looked up in onViewReady, and left null if the layout lacks it. While it is null, showAds
	 * returns at once.
	 */
	public UPLoopBanner bannerView;
	
	public UPUnionResultView(Context context) {
		super(context);
	}

	@Override
	public void handleResultCode(PayMessage msg, int status, String status_msg, String err_msg) {
		// Null messages are dropped here and never reach the base handler.
		if (msg != null) {
			switch (msg.code) {
				// ads request: result codes are ignored
				case 1021:
					break;
				default:
					// Every code except 1021 goes to the base class unchanged.
					super.handleResultCode(msg, status, status_msg, err_msg);
			}
		}
	}
	
	@Override
	public void handleResponse(PayMessage msg, String resultStr) {
		if (msg != null) {
			switch (msg.code) {
				// ads request
				case 1021:
					// When fromJson gives null, no banner is shown and the message goes to
					// dispatchResult with 2 instead.
					UPGetAdsResp adsResp = JsonUtils.fromJson(resultStr, UPGetAdsResp.class);
					if (adsResp != null) {
						showAds(adsResp);
					} else {
						dispatchResult(msg, 2);
					}
					break;
				default:
					super.handleResponse(msg, resultStr);
			}
		}
	}
	
	public void showAds(UPGetAdsResp adsResp) {
		if (adsResp == null || bannerView == null) {
			return;
		}
		
		// An empty list returns before the banner is touched, so it keeps its current visibility
		// and no unfold event is sent.
		List<UPAds> ads = adsResp.getAdses();
		if (ads.size() <= 0) {
			return;
		}
		bannerView.setImages(ads);
		bannerView.setOnBannerClickListener(adsBannerListener);
		bannerView.setVisibility(VISIBLE);
		// The unfold event is sent once for each showAds call that gets this far.
		sendParams("AnPayEvent", new String[] { "event_id", "event_tp"}, new String[] { "paySuccPrmoUnfold", "new" });
	}
	
	/**
	 * Each click reports the ad's banner value as the event label. The H5 link opens only if
	 * AppUtils.isValidUrl accepts it, and a null item does nothing.
	 */
	public final UPLoopBanner.BannerClickListener<UPAds> adsBannerListener = new UPLoopBanner.BannerClickListener<UPAds>() {
		@Override
		public void onBannerClick(View view, int index, UPAds data) {
			if (data != null) {
				sendParams("AnPayEvent", new String[] { "event_id", "event_label", "event_tp"}, new String[] { "paySuccPrmoClk", data.getBanner(), "new" });
				String url = data.getH5();
				if (AppUtils.isValidUrl(url)) {
					openUrl(url);
				}
			}
		}
	};
	
	@Override
	public void applyTitleStyle(View parent) {
		setTitleText(LanguageStrings.pageStrings.resultTitle);
		setTitleRightText(LanguageStrings.pageStrings.doneText);
	}

	@Override
	public void onViewReady(View parent) {
		UPUnionItemPayment paymentItem = (UPUnionItemPayment) parent.findViewById(R.id.result_item_payment);
		UPUnionItemResult promotionItem = (UPUnionItemResult) parent.findViewById(R.id.item_result_promotion);
		UPUnionItemResult merchantItem = (UPUnionItemResult) parent.findViewById(R.id.item_result_merchant);
		UPUnionItemResult cardItem = (UPUnionItemResult) parent.findViewById(R.id.item_result_pan);
		UPUnionItemResult instalmentItem = (UPUnionItemResult) parent.findViewById(R.id.item_result_installment);
		bannerView = ((UPLoopBanner) parent.findViewById(R.id.lb_result_ads));

		// Each row is shown only when its view exists in the layout and its data is non-null.
		// Otherwise it keeps the visibility set in the layout.
		UPQueryPayResp queryResp = payData.queryResp;
		if (queryResp != null) {
			if (paymentItem != null) {
				// The payment row takes the order amount as its data and the paid amount as real
				// money, and is shown without checking either value.
				paymentItem.setData(queryResp.getOrderAmt());
				paymentItem.setRealMoneyText(payData.queryResp.getPayAmt());
				paymentItem.setVisibility(VISIBLE);
			}
			if (promotionItem != null) {
				UPTextItem discountAmt = payData.queryResp.getDiscountAmt();
				if (discountAmt != null) {
					promotionItem.setData(discountAmt);
					// The discount item's placeholder is used as the displayed value.
					promotionItem.setValue(discountAmt.getPlaceholder());
					promotionItem.setVisibility(VISIBLE);
				}
			}
			if (merchantItem != null) {
				UPTextItem merNm = payData.queryResp.getMerNm();
				if (merNm != null) {
					merchantItem.setData(merNm);
					merchantItem.setVisibility(VISIBLE);
				}
			}
			if (instalmentItem != null) {
				UPTextItem instInfo = payData.queryResp.getInstInfo();
				if (instInfo != null) {
					instalmentItem.setData(instInfo);
					instalmentItem.setVisibility(VISIBLE);
				}
			}
		}

		// The card row depends on the selected card, not on queryResp. The pan label is set only
		// when initResp exists, while the name, issuer icon and issuer colour come from the card.
		UPCard card = payData.getCard();
		if (cardItem != null && card != null) {
			if (payData.initResp != null) {
				cardItem.setData(payData.initResp.getPanItem());
			}
			cardItem.setValue(card.getName());
			cardItem.setIcon(AppUtils.getIssuerIcon(payData.getContext(), card.getIssuerCode()), AppUtils.getIssuerColor(card.getIssuerCode()));
			cardItem.setVisibility(VISIBLE);
		}
	}

	@Override
	public void onCreateContent() {
		// Ads are fetched only when queryResp exists and isAdsOpen is true.
		if (payData.queryResp != null) {
			if (payData.queryResp.isAdsOpen()) {
				fetchAds();
			}
		}
	}
	
	@Override
	public boolean isTransparentMode() {
		return false;
	}

	@Override
	public int getLayoutId() {
		return R.layout.upmp_view_union_result;
	}
	
	@Override
	public String getPageName() {
		return "resultUnion";
	}
	
	/**
	 * Back behaves like the done button: it reports the done click, notifies success and consumes
	 * the event.
	 */
	@Override
	public boolean handleBack() {
		onRightClick();
		return true;
	}
	
	@Override
	public void reportPageStart() {
		// Joining payLabel to an empty string puts its string form into the value array, whatever
		// its type.
		sendParams("AnPayPgView", 
				new String[] { "event_id", "come_from", "event_label", "event_value_payBrand", "event_tp", "event_type" }, 
				new String[] { getPageName(), payData.comeFrom, payData.payLabel + "", payData.payBrand, "new", "start" });
	}
	
	@Override
	public void onRightClick() {
		sendParams("AnPayEvent", new String[] { "event_id", "event_tp"}, new String[] { "paySuccDoneClk", "new" });
		notifyResult("success");
	}

}
