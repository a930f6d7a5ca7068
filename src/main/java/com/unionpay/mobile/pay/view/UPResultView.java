/*
 * Shows the payment-success page. setupContent fills the result rows from payData.queryPayResp,
 * shows each row only when its source field is present, and bounces the result icon into view.
 * loadData asks for ads when the query response switches them on. The reply comes back through
 * onMessage under code 1020, is parsed and passed to showAds, which fills the banner that
 * setupContent looked up. Both the back action and the title's right button send a track event and
 * end the flow with "success".
 */
package com.unionpay.mobile.pay.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.model.UPAds;
import com.unionpay.mobile.pay.model.UPGetAdsResp;
import com.unionpay.mobile.pay.model.UPQueryPayResp;
import com.unionpay.mobile.pay.utils.AppUtils;
import com.unionpay.mobile.pay.utils.JsonUtils;
import com.unionpay.mobile.pay.widget.UPItemPayment;
import com.unionpay.mobile.pay.widget.UPItemResult;
import com.unionpay.mobile.pay.widget.UPLoopBanner;
import com.unionpay.network.model.NetResponse;

import java.util.List;

public class UPResultView extends UPSeBaseView {
    public UPLoopBanner adsBanner;
    public RelativeLayout adsLayout;

    /**
     * A null item is ignored. Otherwise the tap is tracked with the ad's banner field, and the h5
     * link is opened only when AppUtils.isHttpUrl accepts it, so an empty or non-http value opens
     * nothing.
     */
    public final UPLoopBanner.BannerClickListener<UPAds> bannerClickListener = new UPLoopBanner.BannerClickListener() {
        @Override
        public void onBannerClick(View view, int position, Object item) {
            UPAds ads = (UPAds) item;
            if (ads != null) {
                sendTrackEvent("AnPayEvent",
                        new String[]{"event_id", "event_label", "event_tp"},
                        new String[]{"paySuccPrmoClk", ads.getBanner(), "old"});
                String h5 = ads.getH5();
                if (AppUtils.isHttpUrl(h5)) {
                    openWebPage(h5);
                }
            }
        }
    };

    public UPResultView(Context context) {
        super(context);
    }

    /**
     * Needs setupContent to have run first, because adsBanner and adsLayout are looked up there;
     * before that the call does nothing. With an empty list the ad area stays hidden and no unfold
     * event is sent.
     */
    public void showAds(UPGetAdsResp adsResp) {
        if (adsResp == null || adsBanner == null) {
            return;
        }
        List<UPAds> list = adsResp.getAdses();
        if (list.size() > 0) {
            adsBanner.setImages(list);
            adsBanner.setOnBannerClickListener(bannerClickListener);
            adsLayout.setVisibility(View.VISIBLE);
            sendTrackEvent("AnPayEvent", new String[]{"event_id", "event_tp"}, new String[]{"paySuccPrmoUnfold", "old"});
        }
    }

    /**
     * A null response is dropped as well; every other code goes to the base handler.
     */
    @Override
    public void onError(NetResponse response, int flag, String msg, String errTag, String jsonErrMsg) {
        // errors of the ads request are not shown
        if ((response != null) && (response.code != 1020))
            super.onError(response, flag, msg, errTag, jsonErrMsg);
    }

    /**
     * Only code 1020 is handled here, and every other non-null response goes to the base class. If
     * the body cannot be parsed into UPGetAdsResp, the page falls back to handleNetworkError with
     * 2.
     */
    @Override
    public void onMessage(NetResponse response, String resp) {
        if (response == null) {
            return;
        }
        if (response.code != 1020) {
            super.onMessage(response, resp);
            return;
        }

        UPGetAdsResp adsResp = JsonUtils.fromJson(resp, UPGetAdsResp.class);
        if (adsResp != null) {
            showAds(adsResp);
        } else {
            handleNetworkError(response, 2);
        }
    }

    /**
     * The left image is hidden and goBack acts like the done button, so the page offers no way
     * back into the payment steps.
     */
    @Override
    public void setupTitleBar(View rootView) {
        super.setupTitleBar(rootView);
        hideLeftImage();
        setLogo(payData.cardCount, payData.orderToken);
        setTitleRightTextColor(payData.bankCount);

        String rightText = LanguageStrings.current.timeLabel;
        UPQueryPayResp queryPayResp = payData.queryPayResp;
        // The server's result-button label replaces the default timeLabel only when the response,
        // its button and a non-empty label are all present.
        if (queryPayResp != null && queryPayResp.getResultButton() != null && !TextUtils.isEmpty(payData.queryPayResp.getResultButton().getLabel())) {
            rightText = payData.queryPayResp.getResultButton().getLabel();
        }
        setTitleRightText(rightText);
    }

    /**
     * findViewById may return null for any of these ids, so each row checks its view before it
     * fills it. Rows start hidden and are made visible one by one.
     */
    @Override
    public void setupContent(View view) {
        ImageView iconView = (ImageView) view.findViewById(R.id.iv_result_icon);
        TextView tvSuccess = (TextView) view.findViewById(R.id.tv_result_success);
        UPItemPayment itemPayment = (UPItemPayment) view.findViewById(R.id.result_item_payment);
        TextView merchant = (TextView) view.findViewById(R.id.tv_result_merchant);
        TextView tvTip = (TextView) view.findViewById(R.id.tv_result_contract_tip);
        UPItemResult itemPromotion = (UPItemResult) view.findViewById(R.id.item_result_promotion);
        UPItemResult itemTime = (UPItemResult) view.findViewById(R.id.item_result_time);
        UPItemResult itemContract = (UPItemResult) view.findViewById(R.id.item_result_contract);
        UPItemResult itemInstallment = (UPItemResult) view.findViewById(R.id.item_result_installment);
        adsBanner = (UPLoopBanner) view.findViewById(R.id.lb_result_ads);
        adsLayout = (RelativeLayout) view.findViewById(R.id.rl_result_ads);

        if (payData.queryPayResp != null) {
            // The success text and the amount row are used for different cases. An empty payAmt
            // shows the success text. A payAmt such as "12.00", when hasPaymentValue holds, shows
            // the amount row instead.
            if ((payData.queryPayResp.getPayAmt() == null || TextUtils.isEmpty(payData.queryPayResp.getPayAmt())) && tvSuccess != null) {
                tvSuccess.setText(payData.queryPayResp.getSuccessInfo());
                tvSuccess.setVisibility(View.VISIBLE);
            }
            if (payData.hasPaymentValue() && !TextUtils.isEmpty(payData.queryPayResp.getPayAmt()) && itemPayment != null) {
                itemPayment.setValue(payData.queryPayResp.getPayAmt());
                itemPayment.setVisibility(View.VISIBLE);

                // The crossed-out original amount is set only when a discount exists and the order
                // amount is present.
                if (payData.queryPayResp.getDiscountAmt() != null && payData.queryPayResp.getOrderAmt() != null)
                    itemPayment.setOldValue(payData.queryPayResp.getOrderAmt().getPlaceholder());
            }
            if (payData.queryPayResp.getMerNm() != null && merchant != null) {
                merchant.setText(payData.queryPayResp.getMerNm().getValue());
                merchant.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(payData.queryPayResp.getContractSuccessInfo()) && tvTip != null) {
                tvTip.setText(payData.queryPayResp.getContractSuccessInfo());
                tvTip.setVisibility(View.VISIBLE);
            }
            if (payData.hasPaymentValue() && payData.queryPayResp.getDiscountAmt() != null && itemPromotion != null) {
                itemPromotion.setData(payData.queryPayResp.getDiscountAmt());
                itemPromotion.setValue(payData.queryPayResp.getDiscountAmt().getPlaceholder());
                itemPromotion.setVisibility(View.VISIBLE);
            }
            // Each optional row has its own divider, which is shown together with the row.
            if (payData.queryPayResp.getOrderTime() != null && itemTime != null) {
                View line = view.findViewById(R.id.view_line_time);
                if (line != null)
                    line.setVisibility(View.VISIBLE);
                itemTime.setData(payData.queryPayResp.getOrderTime());
                itemTime.setVisibility(View.VISIBLE);
            }
            if (payData.queryPayResp.getContractTime() != null && itemContract != null) {
                View line = view.findViewById(R.id.view_line_contract);
                if (line != null)
                    line.setVisibility(View.VISIBLE);
                itemContract.setData(payData.queryPayResp.getContractTime());
                itemContract.setVisibility(View.VISIBLE);
            }
            if (payData.queryPayResp.getInstInfo() != null && itemInstallment != null) {
                View line = view.findViewById(R.id.view_line_installment);
                if (line != null)
                    line.setVisibility(View.VISIBLE);
                itemInstallment.setData(payData.queryPayResp.getInstInfo());
                itemInstallment.setVisibility(View.VISIBLE);
            }
        }

        // Runs even when queryPayResp is null. Over 500 ms the icon fades and scales from 0 to
        // full size, and the bounce interpolator makes it overshoot as it lands.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(iconView,
                new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F),
                        PropertyValuesHolder.ofFloat("scaleX", 0.0F, 1.0F),
                        PropertyValuesHolder.ofFloat("scaleY", 0.0F, 1.0F)});
        objectAnimator.setInterpolator(new BounceInterpolator());
        objectAnimator.setDuration(500L);
        objectAnimator.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.upmp_view_result;
    }

    @Override
    public String getPageName() {
        return "halfresult";
    }

    /**
     * Returning true tells the caller the back action is handled here, so it goes no further.
     */
    @Override
    public boolean goBack() {
        onRightClick();
        return true;
    }

    @Override
    public void trackPageStart() {
        String[] keys = {"event_id", "come_from", "event_label", "event_value_payBrand", "paymentDetail", "event_tp", "event_type"};
        String paymentDetail;

        // A selected attribute in dynamic mode reports "new"; a missing attribute or any other
        // mode reports "old".
        if (payData.getSelectedAttribute() != null && payData.getSelectedAttribute().isDynamicMode())
            paymentDetail = "new";
        else
            paymentDetail = "old";
        // The values are matched to keys by position, so both arrays must keep the same order and
        // length.
        String[] values = {getPageName(), payData.amount, String.valueOf(payData.unionCardCount), payData.bindId, paymentDetail, "old", "start"};

        sendTrackEvent("AnPayPgView", keys, values);
    }

    @Override
    public void onRightClick() {
        sendTrackEvent("AnPayEvent", new String[]{"event_id", "event_tp"}, new String[]{"paySuccDoneClk", "old"});
        notifyResult("success");
    }

    /**
     * When the ads flag is off, no request is made and the ad area stays hidden.
     */
    @Override
    public void loadData() {
        UPQueryPayResp queryPayResp = payData.queryPayResp;
        if (queryPayResp != null && queryPayResp.isAdsOpen())
            requestAds();
    }
}
