/*
 * Shows each agreement's hyperlink title as a row in a RecyclerView and passes row taps to the
 * adapter's item click listener. onCreateViewHolder inflates whatever layout getCurrentLayoutId
 * returns, and the two layout overrides supply the candidate ids. onBindViewHolder only fills in
 * the text. The click handler set up in AgreementViewHolder looks up the listener, the position
 * and the item when the tap happens, not when the row is bound.
 */
package com.unionpay.mobile.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.model.UPAgreements;
import com.unionpay.widget.UPTextView;

public class AgreementAdapter extends BaseRecyclerAdapter {

    public AgreementAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.upsdk_uppay_item_agreement_care;
    }

    @Override
    public int getNormalLayoutId() {
        return R.layout.upsdk_uppay_item_agreement;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AgreementViewHolder agreementViewHolder = (AgreementViewHolder) holder;
        // If items is unset, the row is left unbound; a missing text view or a null item is
        // skipped in the same way.
        if (agreementViewHolder != null && items != null) {
            UPAgreements.Agreement item = (UPAgreements.Agreement) getItem(position);
            if (item != null) {
                if (agreementViewHolder.agreementText != null) {
                    agreementViewHolder.agreementText.setText(item.getHrefTitle());
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View oView;
        oView =
                LayoutInflater.from(context).inflate(getCurrentLayoutId(), parent, false);
        return new AgreementViewHolder(oView);
    }

    public class AgreementViewHolder extends RecyclerView.ViewHolder {

        public UPTextView agreementText;

        public AgreementViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read on every tap, so one assigned after this holder was
                    // created still gets the event.
                    ItemClickListener itemClickListener = outerAdapter().itemClickListener;
                    if (itemClickListener != null) {
                        // This list has no nested level, so the same adapter position is passed as
                        // both the position and the sub-position.
                        itemClickListener.onItemClick(view, getAdapterPosition(),
                                getAdapterPosition(),
                                outerAdapter().getItem(getAdapterPosition()));
                    }
                }
            });
            agreementText = itemView.findViewById(R.id.tv_agreement);
        }
    }

    /**
     * Gives the inner holder class a handle on its enclosing adapter, which owns the listener and
     * the items.
     */
    final AgreementAdapter outerAdapter() {
        return AgreementAdapter.this;
    }
}
