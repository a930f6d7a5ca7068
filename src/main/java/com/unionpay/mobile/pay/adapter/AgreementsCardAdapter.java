/*
 * Renders bank cards, each as a row with a logo, up to three text fields and a nested vertical
 * list of that card's agreements. Each CardViewHolder creates and owns one AgreementAdapter.
 * Binding a card replaces that nested adapter's items with the card's agreements and refreshes it.
 * A tap on a nested agreement goes to the nested adapter's listener, which relays it to this
 * adapter's itemClickListener2 with the nested position and the agreement. The logo URL is built
 * from the base URL in the hosting PayActivity's pay data and the card's issuer code.
 */
package com.unionpay.mobile.pay.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.data.PayData;
import com.unionpay.mobile.pay.model.UPAgreements;
import com.unionpay.mobile.pay.model.UPAgreementsCard;
import com.unionpay.mobile.pay.utils.AppUtils;
import com.unionpay.uppay.PayActivity;
import com.unionpay.widget.UPTextView;
import com.unionpay.widget.UPUrlImageView;

public class AgreementsCardAdapter extends BaseRecyclerAdapter {

    /**
     * Receives taps on agreements inside any card. The position it gets is the agreement's index
     * within its card's list, not the card's index.
     */
    public ItemClickListener<UPAgreements.Agreement> itemClickListener2;

    public AgreementsCardAdapter(Context context) {
        super(context);
    }

    /**
     * Lets the holder's nested listener read the current itemClickListener2 at tap time rather
     * than capturing it when the holder is built.
     */
    public static ItemClickListener getItemClickListener2(AgreementsCardAdapter adapter) {
        return adapter.itemClickListener2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.upsdk_uppay_item_agreements_card_care;
    }

    @Override
    public int getNormalLayoutId() {
        return R.layout.upsdk_uppay_item_agreements_card;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CardViewHolder cardHolder = (CardViewHolder) holder;
        if (cardHolder != null && items != null) {
            UPAgreementsCard item = (UPAgreementsCard) getItem(position);
            if (item != null) {
                if (cardHolder.logoImage != null) {
                    // The URL stays empty unless the adapter's context is a PayActivity whose pay
                    // data is non-null. Otherwise the empty URL is passed along with the default
                    // card logo resource.
                    Context ctx = context;
                    String url = "";
                    PayData payData;
                    if ((ctx instanceof PayActivity) && (payData = ((PayActivity) ctx).getPayData()) != null) {
                        url = AppUtils.getBankIconPath(payData.getBaseUrl(), item.getIssuerCode());
                    }
                    ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
                    cardHolder.logoImage
                            .loadImage(url,
                                    R.drawable.upsdk_uppay_default_card_logo);
                }

                if (cardHolder.cardInfoLayout != null) {
                    // The info block is hidden only when the suffix, attribute name and name are
                    // all empty. If any one of them has text, the block is shown.
                    if (TextUtils.isEmpty(item.getNameSuffix()) &&
                            TextUtils.isEmpty(item.getAttrName()) &&
                            TextUtils.isEmpty(item.getName())
                    ) {
                        cardHolder.cardInfoLayout.setVisibility(View.GONE);
                    } else {
                        cardHolder.cardInfoLayout.setVisibility(View.VISIBLE);
                    }
                }

                if (cardHolder.cardNumText != null) {
                    // Each text field is hidden explicitly when empty. Recycled holders may still
                    // carry the previous card's visibility, so hiding has to be done on every
                    // bind.
                    if (!TextUtils.isEmpty(item.getNameSuffix())) {
                        cardHolder.cardNumText.setText(item.getNameSuffix());
                        cardHolder.cardNumText.setVisibility(View.VISIBLE);
                    } else {
                        cardHolder.cardNumText.setVisibility(View.GONE);
                    }
                }
                if (cardHolder.cardTypeText != null) {
                    if (!TextUtils.isEmpty(item.getAttrName())) {
                        cardHolder.cardTypeText.setText(item.getAttrName());
                        cardHolder.cardTypeText.setVisibility(View.VISIBLE);
                    } else {
                        cardHolder.cardTypeText.setVisibility(View.GONE);
                    }
                }
                if (cardHolder.bankNameText != null) {
                    if (!TextUtils.isEmpty(item.getName())) {
                        cardHolder.bankNameText.setText(item.getName());
                        cardHolder.bankNameText.setVisibility(View.VISIBLE);
                    } else {
                        cardHolder.bankNameText.setVisibility(View.GONE);
                    }
                }
                // A null agreement list hides the nested list instead of binding it. A non-null
                // list, even an empty one, is shown.
                if (cardHolder.agreementsList != null) {
                    if (item.getAgreements() != null) {
                        // The items field is assigned directly, so notifyDataSetChanged is what
                        // makes the nested list redraw with this card's agreements.
                        cardHolder.agreementAdapter.items = item.getAgreements();
                        cardHolder.agreementAdapter.notifyDataSetChanged();
                        cardHolder.agreementsList.setVisibility(View.VISIBLE);
                    } else {
                        cardHolder.agreementsList.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View oView;
        oView =
                LayoutInflater.from(context).inflate(getCurrentLayoutId(), parent, false);
        return new CardViewHolder(oView);
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {

        public UPUrlImageView logoImage;
        public LinearLayout cardInfoLayout;
        public UPTextView bankNameText;
        public UPTextView cardTypeText;
        public UPTextView cardNumText;
        public RecyclerView agreementsList;
        public AgreementAdapter agreementAdapter;

        public CardViewHolder(View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.iv_item_card_logo);
            cardInfoLayout = itemView.findViewById(R.id.ll_item_card_info);
            bankNameText = itemView.findViewById(R.id.tv_item_card_bank);
            cardTypeText = itemView.findViewById(R.id.tv_item_card_type);
            cardNumText = itemView.findViewById(R.id.tv_item_card_num);
            agreementsList = itemView.findViewById(R.id.rv_item_card_agreements);

            // There is one nested adapter per holder, reused each time the holder is rebound to
            // another card.
            agreementAdapter = new AgreementAdapter(itemView.getContext());
            agreementAdapter.itemClickListener = new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position, int subPosition, Object data) {
                    UPAgreements.Agreement agreement = (UPAgreements.Agreement) data;
                    // Called twice, so the listener is looked up fresh each time. The tap is
                    // dropped if no listener is set.
                    if (getItemClickListener2(AgreementsCardAdapter.this) != null) {
                        getItemClickListener2(AgreementsCardAdapter.this).onItemClick(view, position, subPosition, agreement);
                    }
                }
            };
            // Without the nested RecyclerView in the layout, the adapter is still created but
            // never attached.
            if (agreementsList != null) {
                LinearLayoutManager linearLayoutManager =
                        new LinearLayoutManager(itemView.getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                // Auto-measure lets the nested list size itself to its content inside the outer
                // row.
                linearLayoutManager.setAutoMeasureEnabled(true);
                agreementsList.setLayoutManager(linearLayoutManager);
                agreementsList.setAdapter(agreementAdapter);
            }
        }
    }
}
