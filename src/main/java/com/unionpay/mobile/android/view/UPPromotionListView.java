/*
 * Lists the current promotion's options in a vertical RecyclerView with gray dividers. onViewReady
 * builds the adapter only when a promotion, the list view and its option list all exist, and
 * onCreateContent then attaches the click listener. Choosing an option dispatches code 10005 to
 * UPOrderView, calls closePage for UPOrderView and sends a "changeDiscountClk" analytics event.
 */
package com.unionpay.mobile.android.view;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.unionpay.mobile.android.adapter.AdapterListeners;
import com.unionpay.mobile.android.adapter.PromotionAdapter;
import com.unionpay.mobile.android.model.gson.UPOption;
import com.unionpay.mobile.android.model.gson.UPPromotion;
import com.unionpay.uppay.R;

import java.util.List;

public class UPPromotionListView extends UPSeBaseView {

    public RecyclerView recyclerView;
    public PromotionAdapter adapter;

    public UPPromotionListView(Context context) {
        super(context);
    }

    @Override
    public void onViewReady(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_promotion);
        UPPromotion promotion = payData.getPromotion();
        // If the promotion, the view or the option list is missing, the adapter stays null and no
        // click listener is attached later.
        if (promotion != null && recyclerView != null) {
            List<UPOption> list = promotion.getOptions();
            if (list != null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                layoutManager.setAutoMeasureEnabled(true);
                recyclerView.setLayoutManager(layoutManager);
                DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                itemDecoration.setDrawable(getDrawable(R.drawable.upmp_gray_line));
                recyclerView.addItemDecoration(itemDecoration);
                // The adapter receives the option list that the click callback's items come from.
                adapter = new PromotionAdapter(context, list);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public String getPageName() {
        return "promotion";
    }

    @Override
    public int getLayoutId() {
        return R.layout.upmp_view_promotion;
    }

    @Override
    public void onCreateContent() {
        if (adapter != null) {
            // Must run after onViewReady, since the adapter is created there; with no adapter,
            // clicks are never handled.
            adapter.onItemClickListener = itemClickListener;
        }
    }

    public final AdapterListeners.ItemClickListener<UPOption> itemClickListener = new AdapterListeners.ItemClickListener<UPOption>() {

        @Override
        public void onItemClick(View view, int position, UPOption item) {
            UPOption option = item;
            // The chosen option itself is not passed; only code 10005 reaches the order page,
            // which reads the change from shared pay data.
            dispatchToPage(UPOrderView.class, 10005);
            closePage(UPOrderView.class);
            sendParams("AnPayEvent",
                    new String[]{"event_id", "event_label", "event_value" ,"event_tp"},
                    new String[]{"changeDiscountClk", option != null ? option.getLabel() : null, String.valueOf(payData.getDiscountAmount()), "old"});
        }

        
    };
}
