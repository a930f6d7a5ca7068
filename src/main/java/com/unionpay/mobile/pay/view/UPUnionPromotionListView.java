/*
 * Shows the promotion options of the shared pay data as a vertical list with gray dividers, and
 * turns a tap on an option into a switch to the order page plus a tracking event. setupContent
 * builds the adapter and loadData later hands it the click listener, so setupContent has to run
 * first. Otherwise the adapter is still null and taps are never handled.
 */
package com.unionpay.mobile.pay.view;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.adapter.BaseListAdapter;
import com.unionpay.mobile.pay.adapter.UnionPromotionAdapter;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.model.UPOption;
import com.unionpay.mobile.pay.model.UPPromotion;

import java.util.List;

/**
 * 云闪付优惠列表
 */
public class UPUnionPromotionListView extends UPUnionBaseView {

    /**
     * Assigned only when the recycler, the promotion and its option list all exist; otherwise it
     * stays null and loadData attaches nothing.
     */
    public UnionPromotionAdapter adapter;

    public UPUnionPromotionListView(Context c) {
        super(c);
    }

    @Override
    public void setupTitleBar(View titleBar) {
        super.setupTitleBar(titleBar);

        setTitleText(LanguageStrings.current.resultText);
    }

    @Override
    public void setupContent(View content) {
        RecyclerView promotionRecycler = content.findViewById(R.id.recycler_view_promotion);
        UPPromotion promotion = payData.getPromotion();
        // A missing promotion or recycler returns before any layout manager or adapter is set,
        // leaving the adapter null.
        if (promotion == null || promotionRecycler == null) {
            return;
        }

        List<UPOption> promotionOptions = promotion.getOptions();

        if (promotionOptions == null) {
            return;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Auto-measure lets the list size itself to its rows inside the page layout instead of
        // taking a fixed height.
        layoutManager.setAutoMeasureEnabled(true);
        promotionRecycler.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getDrawableRes(R.drawable.upmp_gray_line_12));
        promotionRecycler.addItemDecoration(itemDecoration);
        // The adapter receives the option list held by the promotion itself, not a copy made here.
        adapter = new UnionPromotionAdapter(context, promotionOptions);
        promotionRecycler.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.upmp_view_union_promotion;
    }

    @Override
    public String getPageName() {
        return "promotionUnion";
    }

    @Override
    public void loadData() {
        if (adapter != null) {
            adapter.listener = optionClickListener;
        }
    }

    /**
     * On a tap, the order page is activated with 10005 and then closed, and a changeDiscountClk
     * event is sent.
     */
    public final BaseListAdapter.ItemClickListener<UPOption> optionClickListener =
            new BaseListAdapter.ItemClickListener<UPOption>() {
                @Override
                public void onItemClick(View view, int pos, UPOption data) {
                    activateView(UPUnionOrderView.class, 10005);
                    closeView(UPUnionOrderView.class);

                    // Keys and values pair by position: event_label gets the option's label, or
                    // null when no option is passed, and event_value gets lastPromotionIndex as
                    // text.
                    sendTrackEvent("AnPayEvent", new String[]{"event_id", "event_label", "event_value", "event_tp"},
                            new String[]{"changeDiscountClk", data != null ? data.getLabel() : null, String.valueOf(payData.lastPromotionIndex()), "new"});
                }
            };
}
