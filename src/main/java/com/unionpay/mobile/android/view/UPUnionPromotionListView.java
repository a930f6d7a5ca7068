/*
 * Lists the options of the current promotion and returns to the order page when one is tapped.
 * onViewReady builds a vertical RecyclerView with a divider only when a current promotion with an
 * options list exists, and onCreateContent then attaches the click listener to the adapter.
 */
package com.unionpay.mobile.android.view;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.unionpay.mobile.android.adapter.AdapterListeners;
import com.unionpay.mobile.android.adapter.PromotionAdapter;
import com.unionpay.mobile.android.languages.LanguageStrings;
import com.unionpay.mobile.android.model.gson.UPOption;
import com.unionpay.mobile.android.model.gson.UPPromotion;
import com.unionpay.uppay.R;

import java.util.List;

public class UPUnionPromotionListView extends UPUnionBaseView {

    public PromotionAdapter promotionAdapter;

    public UPUnionPromotionListView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.upmp_view_union_promotion;
    }

    @Override
    public void applyTitleStyle(View titleView) {
        super.applyTitleStyle(titleView);

        setTitleText(LanguageStrings.INSTANCE.promotionPageTitle);
    }

    @Override
    public void onViewReady(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_promotion);

        final UPPromotion promotion = payData.currentPromotion();
        if (promotion != null && recyclerView != null) {
            final List<UPOption> options = promotion.getOptions();
            if (options != null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                // Auto-measure lets the list size itself to its rows.
                layoutManager.setAutoMeasureEnabled(true);

                recyclerView.setLayoutManager(layoutManager);

                final DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                divider.setDrawable(getDrawable(R.drawable.upmp_gray_line_12));
                recyclerView.addItemDecoration(divider);

                promotionAdapter = new PromotionAdapter(context, options);
                recyclerView.setAdapter(promotionAdapter);
            }
        }
    }

    @Override
    public String getPageName() {
        return "promotionUnion";
    }

    @Override
    public void onCreateContent() {
        // The adapter is null when there was no promotion or options list, and then no click
        // listener is set.
        if (promotionAdapter != null) {
            promotionAdapter.itemClickListener = optionClickListener;
        }
    }

    public final AdapterListeners.ItemClickListener<UPOption> optionClickListener = new AdapterListeners.ItemClickListener<UPOption>() {
        @Override
        public void onItemClick(View view, int position, UPOption option) {
            // Notifies the order page with 10005, which it handles by rerunning
            // updatePromotionWidget, and then closes back to that page.
            dispatchToPage(UPUnionOrderView.class, 10005);
            closePage(UPUnionOrderView.class);

            // Logs the tapped option's label (null when no option is given) and the payment amount
            // as text.
            sendParams("AnPayEvent", new String[]{"event_id", "event_label", "event_value", "event_tp"}, new String[]{"changeDiscountClk", option != null ? option.getLabel() : null, String.valueOf(payData.amount()), "new"});
        }
    };
}
