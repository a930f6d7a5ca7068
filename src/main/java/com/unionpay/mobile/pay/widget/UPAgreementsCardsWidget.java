/*
 * Builds a vertical sheet in code: a padded bar holding the title and a "×" close text, above a
 * RecyclerView that AgreementsCardAdapter fills. setData hands the caller's list to the adapter
 * and redraws every row. The two listener setters only pass their listeners on, one to the close
 * text and one to the adapter's agreement callback.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.adapter.AgreementsCardAdapter;
import com.unionpay.mobile.pay.adapter.BaseRecyclerAdapter;
import com.unionpay.mobile.pay.model.UPAgreements;
import com.unionpay.mobile.pay.model.UPAgreementsCard;

import java.util.List;

/**
 * The "more agreements" sheet: a title with a close text, then each card with its agreements.
 */
public class UPAgreementsCardsWidget extends LinearLayout {

    public final TextView titleView;
    public final TextView cancelView;
    public final AgreementsCardAdapter adapter;

    public UPAgreementsCardsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.upmp_white_corner);
        int pad = getResources().getDimensionPixelSize(R.dimen.upmp_dp_16);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.upmp_black_d9000000));
        // A width of 0 with weight 1 gives the title all the space left in the bar, so the close
        // text sits at the right end.
        bar.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        cancelView = new TextView(context);
        cancelView.setText("\u00d7");
        cancelView.setTextColor(getResources().getColor(R.color.upmp_black_ff666666));
        bar.addView(cancelView);
        addView(bar);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AgreementsCardAdapter(context);
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(List<UPAgreementsCard> cards) {
        // The list is kept by reference, not copied. Later changes the caller makes to it show up
        // on the next refresh, and a null list goes to the adapter unchecked.
        adapter.items = cards;
        // Every row is rebound, because nothing works out which cards changed.
        adapter.notifyDataSetChanged();
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setOnCancelClickListener(OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }

    public void setAgreementClickListener(BaseRecyclerAdapter.ItemClickListener<UPAgreements.Agreement> listener) {
        // Only stored on the adapter. When and for which rows it fires is up to
        // AgreementsCardAdapter.
        adapter.itemClickListener2 = listener;
    }
}
