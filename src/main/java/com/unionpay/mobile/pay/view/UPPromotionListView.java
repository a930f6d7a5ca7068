/*
 * Lists the promotion options from payData in a vertical RecyclerView with gray dividers.
 * setupContent builds the adapter, and loadData attaches the click listener to it. A tap calls
 * activateView with code 10005, then closeView, both for UPOrderView. It then sends a tracking
 * event.
 */
package com.unionpay.mobile.pay.view;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.adapter.PromotionAdapter;
import com.unionpay.mobile.pay.adapter.BaseRecyclerAdapter;
import com.unionpay.mobile.pay.model.UPOption;
import com.unionpay.mobile.pay.model.UPPromotion;

import java.util.List;

public class UPPromotionListView extends UPSeBaseView {
    public RecyclerView recyclerView;
    public PromotionAdapter adapter;
    /**
     * event_label is the option's label, or null for a null option. event_value is
     * payData.lastPromotionIndex() read at click time.
     */
    public final com.unionpay.mobile.pay.adapter.BaseListAdapter.ItemClickListener<UPOption> itemClickListener = new com.unionpay.mobile.pay.adapter.BaseListAdapter.ItemClickListener<UPOption>() {
        @Override
        public void onItemClick(View view, int position, UPOption option) {
            UPPromotionListView.this.activateView(UPOrderView.class, 10005);
            UPPromotionListView.this.closeView(UPOrderView.class);

            UPOption selectedOption = option;

            String label = selectedOption != null ? selectedOption.getLabel() :
                    null;
            String[] values = new String[1];
            values[0] = String.valueOf(UPPromotionListView.this.payData.
                    lastPromotionIndex());

            UPPromotionListView.this.sendTrackEvent("AnPayEvent", new String[]{"event_id",
                    "event_label", "event_value", "event_tp"}, new String[]{
                    "changeDiscountClk", label, values[0], "old"});
        }
    };

    public UPPromotionListView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.upmp_view_promotion;
    }

    @Override
    public String getPageName() {
        return "promotion";
    }

    @Override
    public void setupContent(View view) {
        this.recyclerView = ((RecyclerView) view.findViewById(R.id
                .recycler_view_promotion));
        UPPromotion promotion = this.payData.getPromotion();

        // With no promotion, no options or no recycler, the adapter stays null and loadData
        // attaches nothing.
        if ((promotion != null) && (this.recyclerView != null)) {
            List<UPOption> options = promotion.getOptions();

            if (options != null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                // 1 is LinearLayoutManager's vertical orientation; the divider below also uses 1
                // for vertical.
                layoutManager.setOrientation(1);
                layoutManager.setAutoMeasureEnabled(true);
                this.recyclerView.setLayoutManager(layoutManager);

                DividerItemDecoration divider = new DividerItemDecoration(this.context, 1);
                divider.setDrawable(getDrawableRes(R.drawable.upmp_gray_line));
                this.recyclerView.addItemDecoration(divider);

                this.adapter = new PromotionAdapter(this.context, options);
                this.recyclerView.setAdapter(this.adapter);
            }
        }
    }

    @Override
    public void loadData() {
        // Depends on setupContent having built the adapter earlier.
        if (this.adapter != null)
            this.adapter.listener = this.itemClickListener;
    }
}
