/*
 * Builds the card-choice list with two kinds of row: normal card rows (type 0) and tip rows (type
 * 1) for items that report isCardTip. getViewTypeCount and getItemViewType keep the two kinds
 * apart, so a recycled view is only reused for its own kind. Card rows show a logo, the name
 * coloured by enabled state, a limit or disabled message, an installment label and a selected or
 * arrow icon, and the last row changes its divider margins. isEnabled makes disabled cards and
 * cards of type "02" or "03" unclickable. The constructor copies the given cards into the
 * adapter's own list.
 */
package com.unionpay.mobile.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.model.UPCard;
import com.unionpay.mobile.pay.utils.AppUtils;
import com.unionpay.mobile.pay.widget.UPSmartImageView;

import java.util.ArrayList;
import java.util.List;

public class CardListAdapter extends BaseAdapter {

    public final Context context;
    public final LayoutInflater inflater;
    public List<UPCard> cards = new ArrayList<>(0);
    /**
     * The base that AppUtils.getBankIconPath combines with each card's issuer code to form the
     * logo URL.
     */
    public String imageBaseUrl = "";

    public CardListAdapter(Context context, List<UPCard> cards, String imageBaseUrl) {
        this.context = context;
        this.imageBaseUrl = imageBaseUrl;
        this.inflater = LayoutInflater.from(context);
        // A null cards argument leaves the list empty.
        if (cards != null) {
            if (this.cards != null) {
                this.cards.clear();
                this.cards.addAll(cards);
            }
        }
    }

    @Override
    public int getCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public UPCard getItem(int position) {
        // Returns null when the position is at or past the end of the list.
        return cards == null || position >= cards.size() ? null : cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, matching the 0 and 1 returned by getItemViewType.
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // A position out of range, or one holding a null card, counts as enabled. For example, an
        // enabled card of type "01" is clickable, but a type "02" card is not, even if it is
        // enabled.
        if (cards != null && position >= 0 && position < cards.size()) {
            UPCard uC = cards.get(position);
            if (uC != null) {
                if (!uC.isEnable() || "02".equals(uC.getType()) ||
                        "03".equals(uC.getType())) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        // Null items and non-tip cards both use the normal card layout (0).
        return (getItem(position) != null && getItem(position).isCardTip()) ? 1 : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        int type = getItemViewType(position);
        UPCard item = getItem(position);
        CardItemViewHolder itemHolder = null;
        CardTipViewHolder tipViewHolder = null;
        switch (type) {
            case 0:
                if (view == null) {
                    view = inflater.inflate(R.layout.upmp_item_card, parent, false);
                    itemHolder = new CardItemViewHolder();
                    itemHolder.nameText = view.findViewById(R.id.tv_item_card_label);

                    itemHolder.msgText = view.findViewById(R.id.iv_item_card_msg);
                    itemHolder.installmentLabel =
                            view.findViewById(R.id.tv_card_installment_label);
                    itemHolder.selectedIcon = view.findViewById(R.id.iv_item_card_selected);
                    itemHolder.logoImage = view.findViewById(R.id.iv_item_card_logo);
                    itemHolder.dividerView = view.findViewById(R.id.view_card_divider);

                    view.setTag(itemHolder);
                } else {
                    // A recycled view without the expected holder tag leaves itemHolder null, and
                    // the row is returned unbound.
                    itemHolder = view.getTag() != null && view.getTag() instanceof CardItemViewHolder ? (
                            CardItemViewHolder) view.getTag() : null;
                }
                if (itemHolder != null && item != null) {
                    if (itemHolder.logoImage != null) {
                        // The first argument is the URL built from the base and the issuer code.
                        // The second is a local resource: add_card for the add-card entry,
                        // otherwise the bank-specific resource for the issuer code.
                        itemHolder.logoImage.displayUrl(
                                AppUtils
                                        .getBankIconPath(imageBaseUrl,
                                                item.getIssuerCode()),
                                item.isAddCard() ? R.drawable.add_card
                                        : AppUtils.getBankIconResId(item.getIssuerCode()));
                    }
                    if (itemHolder.nameText != null) {
                        itemHolder.nameText.setText(item.getName());
                        // Enabled cards use the darker colour and disabled ones the lighter grey.
                        itemHolder.nameText.setTextColor(AppUtils.getColor(context,
                                item.isEnable() ? R.color.upmp_black_ff333333
                                        : R.color.upmp_black_ff999999));
                    }

                    if (itemHolder.msgText != null) {
                        // There are three cases. An enabled card with a limit message shows that
                        // message. An enabled card without one hides the field. A disabled card
                        // always shows its disable message, falling back to
                        // LanguageStrings.current.dateLabel when that message is empty, in a
                        // translucent black colour.
                        if (item.isEnable() && !TextUtils.isEmpty(item.getLimitMsg())) {
                            itemHolder.msgText.setText(item.getLimitMsg());
                            itemHolder.msgText.setVisibility(View.VISIBLE);
                        } else {
                            if (item.isEnable()) {
                                itemHolder.msgText.setVisibility(View.GONE);
                            } else {
                                itemHolder.msgText
                                        .setText(TextUtils.isEmpty(item.getDisableMsg()) ?
                                                LanguageStrings.current.dateLabel :
                                                item.getDisableMsg());
                                itemHolder.msgText.setTextColor(AppUtils
                                        .getColor(context, R.color.upmp_black_59000000));
                                itemHolder.msgText.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (itemHolder.installmentLabel != null) {
                        itemHolder.installmentLabel.setText(
                                LanguageStrings.current.supportInstallmentText);
                        // The label is visible only for cards that are enabled and support
                        // installments.
                        itemHolder.installmentLabel.setVisibility(
                                item.isEnable() && item.isSupInstallment() ? View.VISIBLE :
                                        View.GONE);
                    }

                    if (itemHolder.selectedIcon != null) {
                        // The add-card entry shows an arrow and other cards show a check mark. The
                        // icon is visible when the card is selected or its type is "01".
                        itemHolder.selectedIcon
                                .setBackgroundResource(
                                        item.isAddCard() ? R.drawable.arrow_r : R.drawable.choose);
                        itemHolder.selectedIcon.setVisibility(item.isSelected() || "01".equals
                                (item.getType()) ?
                                View.VISIBLE : View.GONE);
                    }
                    if (cards != null) {
                        // Only the last row (position + 1 == size) has its divider's side margins
                        // set to the upmp_dp_00 dimension.
                        if (cards.size() == position + 1 && itemHolder.dividerView != null) {
                            ViewGroup.LayoutParams params =
                                    itemHolder.dividerView.getLayoutParams();
                            if (params instanceof ViewGroup.MarginLayoutParams) {
                                ViewGroup.MarginLayoutParams marginParams =
                                        (ViewGroup.MarginLayoutParams) params;
                                marginParams.leftMargin = AppUtils
                                        .getDimensionSafe(context, R.dimen.upmp_dp_00);
                                marginParams.rightMargin = AppUtils
                                        .getDimensionSafe(context, R.dimen.upmp_dp_00);
                            }
                        }

                    }
                }
                break;
            case 1:
                // Tip rows show only the item's name, in their own layout.
                if (view == null) {
                    view = inflater.inflate(R.layout.upmp_item_card_tip, parent, false);
                    tipViewHolder = new CardTipViewHolder();
                    tipViewHolder.labelText = view.findViewById(R.id.tv_item_card_label);
                    view.setTag(tipViewHolder);
                } else {
                    tipViewHolder = view
                            .getTag() != null && view.getTag() instanceof CardTipViewHolder ? (
                            CardTipViewHolder) view.getTag() : null;
                }
                if (tipViewHolder != null && item != null) {
                    if (tipViewHolder.labelText != null) {
                        tipViewHolder.labelText.setText(item.getName());
                    }
                }
                break;
        }
        return view;
    }

    public static class CardItemViewHolder {
        public UPSmartImageView logoImage;
        public TextView nameText;
        public ImageView selectedIcon;
        public TextView msgText;
        public TextView installmentLabel;
        public View dividerView;
    }

    public static class CardTipViewHolder {
        public TextView labelText;
    }
}
