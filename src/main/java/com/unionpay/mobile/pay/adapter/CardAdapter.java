/*
 * Shows cards in a RecyclerView. onCreateViewHolder inflates one card layout and caches its views
 * in a CardViewHolder. onBindViewHolder fills logo, name, disable message, installment label,
 * selection icon and enabled state from the card at the holder's adapter position, then attaches a
 * CardClickListener. imagePath is passed into each holder when it is created, so changing it
 * affects only holders created afterwards.
 */
package com.unionpay.mobile.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.model.UPCard;
import com.unionpay.mobile.pay.utils.AppUtils;
import com.unionpay.mobile.pay.widget.UPSmartImageView;

public class CardAdapter extends BaseListAdapter {
    public String imagePath = "";

    public CardAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CardViewHolder holder = (CardViewHolder) viewHolder;
        if (holder != null) {
            UPCard card;
            // Uses the holder's current adapter position, not the position argument. When no card
            // is found, only the click listener below is set.
            card = (UPCard) getItem(holder.getAdapterPosition());
            if (card != null) {
                if (holder.logoView != null) {
                    // The URL comes from the holder's imagePath and the issuer code. The fallback
                    // drawable is the add-card image for the add-card entry, otherwise the
                    // issuer's bank icon resource.
                    String url = AppUtils.getBankIconPath(holder.imagePath, card.getIssuerCode());
                    holder.logoView.displayUrl(url, card.isAddCard() ?
                            Integer.valueOf(R.drawable.add_card_union):
                            Integer.valueOf(AppUtils.getBankIconResId(card.getIssuerCode())));
                }
                if (holder.labelView != null) {
                    holder.labelView.setText(card.getName());
                }
                if (holder.disableMsgView != null) {
                    holder.disableMsgView.setText(card.getDisableMsg());
                    // Hidden when the message is null or empty.
                    holder.disableMsgView.setVisibility(TextUtils.isEmpty(card.getDisableMsg()) ? View.GONE : View.VISIBLE);
                }
                if (holder.installmentLabel != null) {
                    holder.installmentLabel.setText(LanguageStrings.current.supportInstallmentText);
                    // Shown only when the card is enabled and supports installments.
                    holder.installmentLabel.setVisibility(card.isEnable() && card.isSupInstallment() ? View.VISIBLE : View.GONE);
                }
                if (holder.selectedIcon != null) {
                    holder.selectedIcon.setBackgroundResource(card.isAddCard() ?
                            R.drawable.arrow_r_union
                            :R.drawable.icon_selected);
                    // INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned
                    // whether or not they are selected or of type "01".
                    holder.selectedIcon.setVisibility(card.isSelected() || "01".equals(card.getType()) ? View.VISIBLE : View.INVISIBLE);
                }
                if (holder.itemView != null) {
                    // An enabled card of type "02" is not clickable but is still drawn at full
                    // opacity. Only disabled cards fade to 30%.
                    holder.itemView.setEnabled(card.isEnable() && !"02".equals(card.getType()));
                    holder.itemView.setAlpha(card.isEnable() ? 1.0f : 0.3f);
                }
            }
            // A new listener is set on every bind, even when the card is null.
            holder.itemView.setOnClickListener(new CardClickListener(this, holder));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.upmp_item_union_card, parent, false);
        return new CardViewHolder(context, view, imagePath);
    }

    /**
     * Any view whose id is absent from the layout stays null, which is why the bind code checks
     * each one.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public String imagePath = "";
        public UPSmartImageView logoView;
        public TextView labelView;
        public ImageView selectedIcon;
        public TextView disableMsgView;
        public TextView installmentLabel;

        public CardViewHolder(Context context, View itemView, String imagePath) {
            super(itemView);
            this.imagePath = imagePath;
            logoView = itemView.findViewById(R.id.iv_item_card_logo);
            labelView = itemView.findViewById(R.id.tv_item_card_label);
            selectedIcon = itemView.findViewById(R.id.iv_item_card_selected);
            disableMsgView = itemView.findViewById(R.id.iv_item_card_disable_msg);
            installmentLabel = itemView.findViewById(R.id.tv_card_installment_label);
        }
    }
}
