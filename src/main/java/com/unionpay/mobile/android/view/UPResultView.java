/*
 * Shows the payment-success page. It fills the result rows from the query-pay response in payData,
 * animates the result icon, and can show an ad banner. onCreateContent requests ads only when that
 * response enables them. The reply comes back as message type 1021: handleResponse parses it and
 * passes it to showAds, while a failed 1021 is dropped in handleResultCode. The title's right
 * button and the back key both go through onRightClick, which logs a click event and reports
 * "success".
 */
package com.unionpay.mobile.android.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.languages.LanguageStrings;
import com.unionpay.mobile.android.model.PayMessage;
import com.unionpay.mobile.android.model.gson.UPAds;
import com.unionpay.mobile.android.model.gson.UPGetAdsResp;
import com.unionpay.mobile.android.utils.AppUtils;
import com.unionpay.mobile.android.utils.JsonUtils;
import com.unionpay.mobile.android.widgets.UPItemPayment;
import com.unionpay.mobile.android.widgets.UPItemResult;
import com.unionpay.mobile.android.widgets.UPLoopBanner;
import com.unionpay.uppay.R;

import java.util.List;

public class UPResultView extends UPSeBaseView
{
	/**
	 * Set in onViewReady and read later by showAds, which returns early while adBanner is still
	 * null.
	 */
	public UPLoopBanner adBanner;
	public RelativeLayout adsContainer;

	public UPResultView(Context context)
	{
		super(context);
	}

	@Override
	public String getPageName()
	{
		return "halfresult";
	}

	@Override
	public void reportPageStart()
	{
		// paymentDetail is "new" only when a card is selected and it uses the new payment detail;
		// with no selected card it is "old".
		sendParams("AnPayPgView",
		    new String[]{"event_id","come_from","event_label","event_value_payBrand","paymentDetail","event_tp","event_type"},
		    new String[]{getPageName(),payData.comeFrom,String.valueOf(payData.eventLabel),payData.payBrand,
				payData.getSelectedCard() != null && payData.getSelectedCard().usesNewPaymentDetail() ? "new" : "old","old","start"});
	}

	@Override
	public void applyTitleStyle(View view)
	{
		super.applyTitleStyle(view);
		hideLeftImage();
		setTitleLogo(payData.titleLogo, payData.titleLogoStyle);
		setTitleRightTextColor(payData.titleRightTextColor);
		// Uses the server's result-button label when that button exists and its label is
		// non-empty; otherwise uses the localized finish text.
		setTitleRightText(payData.queryPayResp != null && payData.queryPayResp.getResultButton() != null
		    && !TextUtils.isEmpty(payData.queryPayResp.getResultButton().getLabel()) ? payData.queryPayResp.getResultButton().getLabel() : LanguageStrings.current.resultFinish);
	}

	@Override
	public void onRightClick()
	{
		sendParams("AnPayEvent", new String[]{"event_id","event_tp"}, new String[]{"paySuccDoneClk","old"});
		notifyResult("success");
	}

	@Override
	public boolean handleBack()
	{
		// Back behaves like the finish button, and returning true marks the back press as handled.
		onRightClick();
		return true;
	}

	@Override
	public void onViewReady(View view)
	{
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_result_icon);
		TextView tvTips = (TextView) view.findViewById(R.id.tv_result_success);
		UPItemPayment paymentItem = (UPItemPayment) view.findViewById(R.id.result_item_payment);
		TextView tvMerName = (TextView) view.findViewById(R.id.tv_result_merchant);
		TextView tvContractTip = (TextView) view.findViewById(R.id.tv_result_contract_tip);
		UPItemResult promotionItem = (UPItemResult) view.findViewById(R.id.item_result_promotion);
		UPItemResult timeItem = (UPItemResult) view.findViewById(R.id.item_result_time);
		UPItemResult contractItem = (UPItemResult) view.findViewById(R.id.item_result_contract);
		UPItemResult installmentItem = (UPItemResult) view.findViewById(R.id.item_result_installment);

		adBanner = (UPLoopBanner) view.findViewById(R.id.lb_result_ads);
		adsContainer = (RelativeLayout) view.findViewById(R.id.rl_result_ads);

		if (payData.queryPayResp != null)
		{
			// The plain success text appears only when the amount is null or empty, so a page with
			// an amount never shows it.
			if (payData.queryPayResp.getPayAmt() == null || TextUtils.isEmpty(payData.queryPayResp.getPayAmt()))
			{
				if (tvTips != null)
				{
					tvTips.setText(payData.queryPayResp.getSuccessInfo());
					tvTips.setVisibility(View.VISIBLE);
				}
			}
			if (payData.isShowAmount() && !TextUtils.isEmpty(payData.queryPayResp.getPayAmt()) && paymentItem != null)
			{
				paymentItem.setValue(payData.queryPayResp.getPayAmt());
				paymentItem.setVisibility(View.VISIBLE);
				// The order amount goes in as the old value only when a discount and an order
				// amount are both present.
				if (payData.queryPayResp.getDiscountAmt() != null && payData.queryPayResp.getOrderAmt() != null)
				{
					paymentItem.setOldValue(payData.queryPayResp.getOrderAmt().getPlaceholder());
				}
			}
			if (payData.queryPayResp.getMerNm() != null && tvMerName != null)
			{
				tvMerName.setText(payData.queryPayResp.getMerNm().getValue());
				tvMerName.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(payData.queryPayResp.getContractSuccessInfo()) && tvContractTip != null)
			{
				tvContractTip.setText(payData.queryPayResp.getContractSuccessInfo());
				tvContractTip.setVisibility(View.VISIBLE);
			}
			if (payData.isShowAmount() && payData.queryPayResp.getDiscountAmt() != null && promotionItem != null)
			{
				promotionItem.setData(payData.queryPayResp.getDiscountAmt());
				promotionItem.setValue(payData.queryPayResp.getDiscountAmt().getPlaceholder());
				promotionItem.setVisibility(View.VISIBLE);
			}
			// Each optional row (time, contract, installment) also reveals its divider, looked up
			// by id, so a divider never shows without its row.
			if (payData.queryPayResp.getOrderTime() != null && timeItem != null)
			{
				View viewTmp = view.findViewById(R.id.view_line_time);
				if (viewTmp != null)
				{
					viewTmp.setVisibility(View.VISIBLE);
				}
				timeItem.setData(payData.queryPayResp.getOrderTime());
				timeItem.setVisibility(View.VISIBLE);
			}
			if (payData.queryPayResp.getContractTime() != null && contractItem != null)
			{
				View viewTmp = view.findViewById(R.id.view_line_contract);
				if (viewTmp != null)
				{
					viewTmp.setVisibility(View.VISIBLE);
				}
				contractItem.setData(payData.queryPayResp.getContractTime());
				contractItem.setVisibility(View.VISIBLE);
			}
			if (payData.queryPayResp.getInstInfo() != null && installmentItem != null)
			{
				View viewTmp = view.findViewById(R.id.view_line_installment);
				if (viewTmp != null)
				{
					viewTmp.setVisibility(View.VISIBLE);
				}
				installmentItem.setData(payData.queryPayResp.getInstInfo());
				installmentItem.setVisibility(View.VISIBLE);
			}
		}

		// The icon fades and scales from 0 to 1 over 500 ms, with BounceInterpolator making it
		// settle with a bounce.
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(imageView,
			PropertyValuesHolder.ofFloat("alpha", 0, 1f),
			PropertyValuesHolder.ofFloat("scaleX", 0, 1f),
			PropertyValuesHolder.ofFloat("scaleY", 0, 1f));
		animator.setInterpolator(new BounceInterpolator());
		animator.setDuration(500);
		animator.start();
	}

	@Override
	public void onCreateContent()
	{
		if (payData.queryPayResp != null)
		{
			// The ads reply is handled in handleResponse under message type 1021.
			if (payData.queryPayResp.isAdsOpen())
			{
				fetchAds();
			}
		}
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.upmp_view_result;
	}

	@Override
	public void handleResultCode(PayMessage message, int resultCode, String msg, String errorDesc)
	{
		if (message != null)
		{
			switch (message.type)
			{
				// Every other type goes to the parent handler, and a null message is ignored
				// entirely.
				case
					1021:
					// a failed ads request is not reported
					return;
			}

			super.handleResultCode(message, resultCode, msg, errorDesc);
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
					1021:
					UPGetAdsResp adsResp = JsonUtils.fromJson(resp, UPGetAdsResp.class);
					if (adsResp != null)
					{
						showAds(adsResp);
					}
					else
					{
						// If the ads JSON cannot be parsed, the message is dispatched with result
						// 2 and no banner is shown.
						dispatchResult(message, 2);
					}
					break;

				default:
					super.handleResponse(message, resp);
					break;
			}
		}
	}

	public void showAds(UPGetAdsResp resp)
	{
		if (resp == null || adBanner == null)
		{
			return;
		}
		List<UPAds> adses = resp.getAdses();
		// The banner is filled, its container shown and an unfold event logged only when at least
		// one ad is returned; an empty list leaves the container as it was.
		if (adses.size() > 0)
		{
			adBanner.setImages(adses);
			adBanner.setOnBannerClickListener(bannerClickListener);
			adsContainer.setVisibility(View.VISIBLE);
			sendParams("AnPayEvent", new String[]{"event_id","event_tp"}, new String[]{"paySuccPrmoUnfold","old"});
		}
	}

	/**
	 * A click on a null ad does nothing. Otherwise the ad's banner value is logged as the event
	 * label, and the H5 link opens only if AppUtils.isValidUrl accepts it.
	 */
	public final UPLoopBanner.BannerClickListener<UPAds> bannerClickListener = new UPLoopBanner.BannerClickListener<UPAds>()
	{
		@Override
		public void onBannerClick(View view, int position, UPAds ad)
		{
			if (ad != null)
			{
				sendParams("AnPayEvent", new String[]{"event_id","event_label","event_tp"},
				    new String[]{"paySuccPrmoClk",ad.getBanner(),"old"});
				String url = ad.getH5();
				if (AppUtils.isValidUrl(url))
				{
					openUrl(url);
				}
			}
		}
	};
}
