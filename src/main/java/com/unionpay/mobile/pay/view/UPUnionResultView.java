/*
 * Builds the payment result page from the pay query response kept in the shared pay data.
 * setupContent fills the amount, promotion, merchant, installment and card rows from resultInfo
 * when the response has one, and otherwise from the response's older per-field text items.
 * loadData asks for ads only when the response allows them, and onMessage parses a 1020 reply into
 * UPGetAdsResp and hands it to showAds. Back and the title's right text both end the flow by
 * reporting success.
 */
package com.unionpay.mobile.pay.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.adapter.BaseRecyclerAdapter;
import com.unionpay.mobile.pay.adapter.ResultPromotionAdapter;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.model.UPAds;
import com.unionpay.mobile.pay.model.UPCard;
import com.unionpay.mobile.pay.model.UPDisInfo;
import com.unionpay.mobile.pay.model.UPGetAdsResp;
import com.unionpay.mobile.pay.model.UPQueryPayResp;
import com.unionpay.mobile.pay.model.UPResultInfo;
import com.unionpay.mobile.pay.model.UPTextItem;
import com.unionpay.mobile.pay.utils.AppUtils;
import com.unionpay.mobile.pay.utils.JsonUtils;
import com.unionpay.mobile.pay.widget.UPLoopBanner;
import com.unionpay.mobile.pay.widget.UPUnionItemPayment;
import com.unionpay.mobile.pay.widget.UPUnionItemResult;
import com.unionpay.network.model.NetResponse;
import com.unionpay.widget.UPRecyclerView;

import java.util.List;

/**
 * 云闪付支付结果信息页面
 */
public class UPUnionResultView extends UPUnionBaseView {
    /**
     * Found in setupContent; showAds returns early while it is null, so ads that arrive before the
     * content is built are dropped.
     */
    public UPLoopBanner adsBanner;

    public UPUnionResultView(Context c) {
        super(c);
    }

    @Override
    public boolean hasTransparentTitle() {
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
     * Back is treated like the done button: it reports success, and returning true marks the back
     * press as handled.
     */
    @Override
    public boolean goBack() {
        onRightClick();
        return true;
    }

    @Override
    public void trackPageStart() {
        // Values pair with keys by position, so come_from carries the amount, event_label the
        // union card count as text and event_value_payBrand the bind id.
        sendTrackEvent(
                "AnPayPgView",
                new String[]{"event_id", "come_from", "event_label", "event_value_payBrand", "event_tp", "event_type"},
                new String[]{
                        getPageName(), payData.amount,
                        String.valueOf(payData.unionCardCount), payData.bindId, "new", "start"
                }
        );
    }

    @Override
    public void onRightClick() {
        // The click is tracked before notifyResult, so the event goes out even if reporting the
        // result leaves the page.
        sendTrackEvent("AnPayEvent", new String[]{"event_id", "event_tp"}, new String[]{"paySuccDoneClk", "new"});

        notifyResult("success");
    }

    @Override
    public void setupTitleBar(View titleBar) {
        setTitleText(LanguageStrings.current.payResultText);
        setTitleRightText(LanguageStrings.current.timeLabel);
    }

    @Override
    public void setupContent(View content) {

        UPUnionItemPayment itemPayment = content.findViewById(R.id.result_item_payment);
        UPRecyclerView promotionOptionsRecycler = content.findViewById(R.id.rv_result_promotions);
        UPUnionItemResult merChantInfo = content.findViewById(R.id.item_result_merchant);
        UPUnionItemResult panItem = content.findViewById(R.id.item_result_pan);
        UPUnionItemResult installmentInfo = content.findViewById(R.id.item_result_installment);
        adsBanner = content.findViewById(R.id.lb_result_ads);
        // Null when either the query response or its resultInfo is missing; that choice picks
        // which of the two branches fills the rows.
        UPResultInfo resultInfo = payData.queryPayResp != null ? payData.queryPayResp.getResultInfo() : null;

        //新结果页
        if (resultInfo != null) {
            // Every row is made visible only after its data is set, so a row without data keeps
            // whatever visibility the layout gave it.
            if (itemPayment != null) {
                itemPayment.setMoneyText(resultInfo.getOrderAt());
                itemPayment.setRealMoneyText(resultInfo.getTransAt());
                itemPayment.setVisibility(VISIBLE);
            }
            if (promotionOptionsRecycler != null) {
                List<UPDisInfo> promotionOptions = resultInfo.getDisInfos();
                // A null or empty discount list leaves the recycler without an adapter and does
                // not make it visible.
                if (promotionOptions != null && !promotionOptions.isEmpty()) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    layoutManager.setAutoMeasureEnabled(true);
                    promotionOptionsRecycler.setLayoutManager(layoutManager);
                    BaseRecyclerAdapter resultPromotionAdapter = new ResultPromotionAdapter(context);
                    resultPromotionAdapter.items = promotionOptions;
                    promotionOptionsRecycler.setAdapter(resultPromotionAdapter);
                    promotionOptionsRecycler.setVisibility(VISIBLE);
                }
            }
            // The merchant row needs a non-empty name, while the installment row below is shown
            // for any non-null list, even an empty one.
            if (merChantInfo != null && !TextUtils.isEmpty(resultInfo.getMchntName())) {
                merChantInfo.setLabel(LanguageStrings.current.trailingText);
                merChantInfo.setValue(resultInfo.getMchntName());
                merChantInfo.setVisibility(VISIBLE);
            }
            if (installmentInfo != null) {
                List<String> items = resultInfo.getInstalmentInfos();
                if (items != null) {
                    installmentInfo.setLabel(LanguageStrings.current.installmentWayTitle);
                    installmentInfo.setValues(items);
                    installmentInfo.setVisibility(VISIBLE);
                }
            }
        } else {
            //老结果页
            if (payData.queryPayResp != null) {
                if (itemPayment != null) {
                    // In this older path the order amount goes in as a whole text item through
                    // setData, while the paid amount sets only the row's text.
                    itemPayment.setData(payData.queryPayResp.getOrderAmt());
                    itemPayment.setRealMoneyText(payData.queryPayResp.getPayAmt());
                    itemPayment.setVisibility(VISIBLE);
                }
                // This promotion row is looked up only here. After setData, its value is
                // overwritten with the item's placeholder text.
                UPUnionItemResult promotions = content.findViewById(R.id.item_result_promotion);
                if (promotions != null) {
                    UPTextItem promotionResp = payData.queryPayResp.getDiscountAmt();
                    if (promotionResp != null) {
                        promotions.setData(promotionResp);
                        promotions.setValue(promotionResp.getPlaceholder());
                        promotions.setVisibility(VISIBLE);
                    }
                }
                if (merChantInfo != null) {
                    UPTextItem merNameResp = payData.queryPayResp.getMerNm();
                    if (merNameResp != null) {
                        merChantInfo.setData(merNameResp);
                        merChantInfo.setVisibility(VISIBLE);
                    }
                }

                if (installmentInfo != null) {
                    UPTextItem instInfoResp = payData.queryPayResp.getInstInfo();
                    if (instInfoResp != null) {
                        installmentInfo.setData(instInfoResp);
                        installmentInfo.setVisibility(VISIBLE);
                    }
                }
            }
        }
        // The card row is filled after either branch, from the selected card in the pay data, so
        // it appears on both page styles.
        UPCard panResult = payData.getSelectedCard();
        if (panItem != null && panResult != null) {
            panItem.setLabel(LanguageStrings.current.defaultExtraText);
            panItem.setValue(panResult.getName());
            panItem.setVisibility(VISIBLE);
        }
    }

    @Override
    public void loadData() {
        // 查询广告信息
        if (payData.queryPayResp != null && payData.queryPayResp.isAdsOpen()) {
            requestAds();
        }
    }

    //===========================广告信息================================

    public void showAds(UPGetAdsResp resp) {
        // 显示广告信息
        if (resp == null || adsBanner == null) {
            return;
        }

        List<UPAds> adses = resp.getAdses();
        // The banner, its click listener and the unfold tracking event are set only when the list
        // holds at least one ad; each call with ads sends the event again.
        if (adses.size() > 0) {
            adsBanner.setImages(adses);
            adsBanner.setOnBannerClickListener(adsClickListener);
            adsBanner.setVisibility(VISIBLE);
            sendTrackEvent("AnPayEvent", new String[]{"event_id", "event_tp"}, new String[]{"paySuccPrmoUnfold", "new"});
        }
    }

    /**
     * A tap first tracks the banner field of the ad, then opens the H5 link in the web page only
     * when AppUtils.isHttpUrl accepts it; other links are tracked but not opened.
     */
    public final UPLoopBanner.BannerClickListener<UPAds> adsClickListener = new UPLoopBanner.BannerClickListener<UPAds>() {
        @Override
        public void onBannerClick(View view, int position, UPAds ads) {
            if (ads != null) {
                sendTrackEvent("AnPayEvent", new String[]{"event_id", "event_label", "event_tp"}, new String[]{"paySuccPrmoClk", ads.getBanner(), "new"});

                String h5url = ads.getH5();
                if (AppUtils.isHttpUrl(h5url)) {
                    openWebPage(h5url);
                }
            }
        }
    };

    /**
     * Errors carrying code 1020, the ads reply, are dropped so the result page shows no error for
     * ads. A null response is ignored too, and all other codes go to the base handling.
     */
    @Override
    public void onError(NetResponse response, int event, String title, String info, String extra) {
        if (response != null) {
            switch (response.code) {
                case 1020:
                    break;
                default:
                    super.onError(response, event, title, info, extra);
                    break;
            }
        }
    }

    @Override
    public void onMessage(NetResponse response, String result) {
        if (response != null) {
            switch (response.code) {
                case 1020:
                    // A reply that does not parse into UPGetAdsResp goes to handleNetworkError
                    // with 2 instead of showing ads.
                    UPGetAdsResp queryAdsResp = JsonUtils.fromJson(result, UPGetAdsResp.class);
                    if (queryAdsResp != null) {
                        showAds(queryAdsResp);
                    } else {
                        handleNetworkError(response, 2);
                    }
                    break;
                default:
                    super.onMessage(response, result);
                    break;
            }
        }
    }
}
