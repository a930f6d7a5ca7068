/*
 * Installment picker block: shows a label and chosen value, a horizontal list of installment
 * options, a promotion tip and an agreement checkbox. setInstallmentResp fills these from a
 * response and applies its selected installment. Tapping an option goes through the adapter's
 * wrapped click listener, which applies that installment through syncInstallment before calling
 * the caller's listener. applyInstallment decides which value, promotion and agreement are visible
 * for one installment.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.adapter.AdapterListeners;
import com.unionpay.mobile.android.adapter.InstallmentAdapter;
import com.unionpay.mobile.android.model.gson.UPGetInstallmentResp;
import com.unionpay.mobile.android.model.gson.UPInstAgreements;
import com.unionpay.mobile.android.model.gson.UPInstallment;
import com.unionpay.mobile.android.model.gson.UPTextItem;
import com.unionpay.uppay.R;

public class UPUnionInstallmentsWidget extends LinearLayout {

    public TextView labelView;
    public TextView valueView;
    public TextView promotionView;
    public ImageView helpIcon;
    public RecyclerView descRecycler;
    public InstallmentAdapter adapter;
    public UPInstCheckBox protocolCheckBox;

    public UPUnionInstallmentsWidget(Context context) {
        this(context, null);
    }

    public UPUnionInstallmentsWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPUnionInstallmentsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this as root attaches the layout's children directly, so the findViewById
        // calls below search this widget's own tree.
        View root = LayoutInflater.from(context).inflate(R.layout.upmp_widget_union_installment, this);
        initChildViews();
        labelView = (TextView) root.findViewById(R.id.tv_inst_order_label);
        valueView = (TextView) root.findViewById(R.id.tv_inst_order_value);
        descRecycler = (RecyclerView) root.findViewById(R.id.rv_inst_order_desc);
        helpIcon = (ImageView) root.findViewById(R.id.iv_inst_order_icon);
        promotionView = (TextView) root.findViewById(R.id.tv_inst_order_promotion);
        protocolCheckBox = (UPInstCheckBox) root.findViewById(R.id.cb_item_agreement);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Options scroll sideways, and auto-measure lets the RecyclerView size itself from its
        // items.
        layoutManager.setAutoMeasureEnabled(true);
        descRecycler.setLayoutManager(layoutManager);
        adapter = new InstallmentAdapter(context);
        descRecycler.setAdapter(adapter);
        // Installs the wrapping click listener even with no caller listener, so tapping an option
        // still updates the value, promotion and agreement.
        setItemClickListener(null);
    }

    public final void initChildViews() {
    }

    private void setInstRecyclerViewVisibility(int visibility) {
        if (descRecycler != null) {
            descRecycler.setVisibility(visibility);
        }
    }

    public void setInstallmentResp(UPGetInstallmentResp resp, boolean show) {
        if (resp != null) {
            UPTextItem instItem = resp.getInstallmentItem();
            if (instItem != null) {
                setLabelText(instItem.getLabel());
                setValueText(instItem.getPlaceholder());
            }
        }
        // Options are shown only when show is true and the response has at least one installment.
        // Otherwise the list and agreement are hidden, although the label and placeholder from the
        // response were already applied.
        if (show && resp != null && resp.size() > 0) {
            if (adapter != null) {
                adapter.dataList = resp.getInstallments();
                adapter.notifyDataSetChanged();
            }
            setInstRecyclerViewVisibility(View.VISIBLE);
            if (descRecycler != null) {
                descRecycler.scrollToPosition(0);
            }
            // An empty tip leaves any earlier promotion text in place, and applyInstallment below
            // then decides whether it is visible.
            if (!TextUtils.isEmpty(resp.getPromotionTip())) {
                setPromotionText(resp.getPromotionTip());
            }
            UPInstallment defaultInst = resp.getSelectedInstallment();
            applyInstallment(defaultInst);
        } else {
            setInstRecyclerViewVisibility(View.GONE);
            setProtocolText(null);
        }
    }

    /**
     * Example: an in-use installment with desc "3 periods" shows the value and hides the
     * promotion. A null or not-in-use installment hides the value and shows the promotion only if
     * it has text. The agreement box follows the installment's agreements.
     */
    public final void applyInstallment(UPInstallment installment) {
        boolean inUse = installment != null && !installment.isNotUse();
        String instDesc = installment != null ? installment.getDesc() : null;
        // setValueText ignores null, so a null desc leaves the earlier value text, which the
        // visibility rule on the next line then hides.
        setValueText(instDesc);
        setValueVisibility(inUse && !TextUtils.isEmpty(instDesc) ? View.VISIBLE : View.GONE);
        setPromotionVisibility(!inUse && !TextUtils.isEmpty(promotionView != null ? promotionView.getText() : null) ? View.VISIBLE : View.GONE);
        setProtocolText(installment != null ? installment.getInstAgreements() : null);
    }

    public boolean isAgreementChecked() {
        // When the layout has no checkbox, the agreement counts as accepted.
        return protocolCheckBox == null || protocolCheckBox.isAgreed();
    }

    public void setAgreementItemClickListener(UPInstCheckBox.AgreementItemClickListener listener) {
        if (protocolCheckBox != null) {
            protocolCheckBox.setAgreementItemClickListener(listener);
        }
    }

    public void setItemClickListener(final AdapterListeners.ItemClickListener<UPInstallment> listener) {
        if (adapter != null) {
            // Replaces any earlier wrapper, and the caller's listener receives the data already
            // cast to UPInstallment.
            adapter.itemClickListener = new AdapterListeners.ItemClickListener() {
                @Override
                public void onItemClick(View v, int position, Object data) {
                    UPInstallment instData = (UPInstallment) data;
                    syncInstallment(UPUnionInstallmentsWidget.this, instData);
                    if (listener != null) {
                        listener.onItemClick(v, position, instData);
                    }
                }
            };
        }
    }

    public void setLabelText(CharSequence text) {
        // Null text is ignored and does not hide the label; setLabelVisibility does that.
        // setValueText and setPromotionText follow the same rule.
        if (labelView != null && text != null) {
            labelView.setText(text);
            labelView.setVisibility(View.VISIBLE);
        }
    }

    public void setLabelVisibility(int visibility) {
        if (labelView != null) {
            labelView.setVisibility(visibility);
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        if (protocolCheckBox != null) {
            protocolCheckBox.setOnCheckedChangeListener(listener);
        }
    }

    public void setOnHelpClickListener(OnClickListener listener) {
        // A null listener is ignored, so an existing help click listener cannot be removed here.
        if (listener != null && helpIcon != null) {
            helpIcon.setOnClickListener(listener);
        }
    }

    public void setPromotionText(CharSequence text) {
        if (promotionView != null && text != null) {
            promotionView.setText(text);
            promotionView.setVisibility(View.VISIBLE);
        }
    }

    public void setPromotionVisibility(int visibility) {
        if (promotionView != null) {
            promotionView.setVisibility(visibility);
        }
    }

    public void setProtocolText(UPInstAgreements agreements) {
        if (protocolCheckBox != null) {
            protocolCheckBox.setProtocolText(agreements);
            // Null agreements are passed on to the checkbox, which is then hidden.
            protocolCheckBox.setVisibility(agreements != null ? VISIBLE : GONE);
        }
    }

    public void setValueText(CharSequence text) {
        if (valueView != null && text != null) {
            valueView.setText(text);
            valueView.setVisibility(View.VISIBLE);
        }
    }

    public void setValueVisibility(int visibility) {
        if (valueView != null) {
            valueView.setVisibility(visibility);
        }
    }

    /**
     * Static entry that the item click wrapper uses to apply a tapped installment to the widget.
     */
    public static void syncInstallment(UPUnionInstallmentsWidget widget, UPInstallment instData) {
        widget.applyInstallment(instData);
    }
}
