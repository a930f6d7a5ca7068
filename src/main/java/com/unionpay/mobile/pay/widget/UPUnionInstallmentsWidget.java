/*
 * Shows an installment row: a label, the chosen value, a help icon, a promotion tip and a
 * horizontal list of installment options. `setInstallmentData` fills the label and value, then
 * loads the option list and shows it only when the list is open and has options. A click on an
 * option always goes through `updateSelection` before any caller listener. That method sets the
 * value and decides, from whether an installment is in use, which one is visible: the value text
 * or the promotion tip.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.adapter.BaseListAdapter;
import com.unionpay.mobile.pay.adapter.UnionInstallmentAdapter;
import com.unionpay.mobile.pay.model.UPGetInstallmentResp;
import com.unionpay.mobile.pay.model.UPInstallment;
import com.unionpay.mobile.pay.model.UPTextItem;

public class UPUnionInstallmentsWidget extends LinearLayout {

    public TextView labelView;
    public TextView valueView;
    public UnionInstallmentAdapter installmentAdapter;
    public RecyclerView descRecyclerView;
    public ImageView helpIcon;
    public TextView promotionView;

    public UPUnionInstallmentsWidget(Context context) {
        this(context, null);
    }

    public UPUnionInstallmentsWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPUnionInstallmentsWidget(Context context, AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        View root = LayoutInflater.from(context).inflate(
                R.layout.upmp_widget_union_installment, this);
        // Runs before the view lookups below, so an override here cannot rely on those fields yet.
        initViews();

        labelView = (TextView) root.findViewById(R.id.tv_inst_order_label);
        valueView = (TextView) root.findViewById(R.id.tv_inst_order_value);
        descRecyclerView = (RecyclerView) root
                .findViewById(R.id.rv_inst_order_desc);
        helpIcon = (ImageView) root.findViewById(R.id.iv_inst_order_icon);
        promotionView = (TextView) root
                .findViewById(R.id.tv_inst_order_promotion);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setAutoMeasureEnabled(true);

        descRecyclerView.setLayoutManager(layoutManager);
        installmentAdapter = new UnionInstallmentAdapter(context);
        descRecyclerView.setAdapter(installmentAdapter);

        // Installs the internal click wrapper even with no caller listener, so option clicks still
        // update the selected value.
        setItemClickListener(null);
    }

    public final void initViews() {

    }

    public void setInstallmentData(UPGetInstallmentResp data,
                                   boolean isOpen) {
        if (data != null) {
            UPTextItem instItem = data.getInstallmentItem();
            if (instItem != null) {
                setLabelText(instItem.getLabel());
                setValueText(instItem.getPlaceholder());
            }
        }
        // The option list stays hidden unless the row is open and the response has options. A
        // promotion tip is only set when non-empty, so an earlier tip remains otherwise.
        if (isOpen && data != null && data.size() > 0) {
            if (installmentAdapter != null) {
                installmentAdapter.items = data.getInstallments();
                installmentAdapter.notifyDataSetChanged();
            }
            setInstRecyclerViewVisibility(View.VISIBLE);
            if (descRecyclerView != null) {
                descRecyclerView.scrollToPosition(0);
            }
            if (!TextUtils.isEmpty(data.getPromotionTip())) {
                setPromotionText(data.getPromotionTip());
            }
            updateSelection(data.getSelectedInstallment());
        } else {
            setInstRecyclerViewVisibility(View.GONE);
        }
    }

    /**
     * For example, an installment that is in use with the description "3 periods" shows the value
     * and hides the promotion. A null installment hides the value and shows the promotion if its
     * view still holds text. A null description keeps the old value text, because `setValueText`
     * ignores null, but that text is then hidden.
     */
    public final void updateSelection(UPInstallment inst) {
        boolean isUsed = (inst != null) && !inst.isNotUse();
        String text = (inst != null) ? inst.getDesc() : null;
        setValueText(text);
        setValueVisibility(isUsed && !TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);

        // the promotion is shown only when no installment is in use and it has text
        setPromotionVisibility(!isUsed && !TextUtils.isEmpty(promotionView != null ? promotionView.getText() : null) ? View.VISIBLE : View.GONE);
    }

    public static void onInstallmentClicked(UPUnionInstallmentsWidget widget, UPInstallment inst) {
        widget.updateSelection(inst);
    }

    private void setInstRecyclerViewVisibility(int visibility) {
        if (descRecyclerView != null) {
            descRecyclerView.setVisibility(visibility);
        }
    }

    /**
     * Each call replaces the adapter's listener with a new wrapper. The wrapper updates the
     * selection first and then calls the given listener, if any.
     */
    public void setItemClickListener(
            final BaseListAdapter.ItemClickListener<UPInstallment> listener) {
        if (installmentAdapter != null) {
            installmentAdapter.listener = new BaseListAdapter.ItemClickListener<UPInstallment>() {
                @Override
                public void onItemClick(View v, int position, final UPInstallment data) {
                    onInstallmentClicked(UPUnionInstallmentsWidget.this, data);
                    if (listener != null) {
                        listener.onItemClick(v, position, data);
                    }
                }
            };
        }
    }

    /**
     * A null text is ignored. Any other text is set and also makes the label visible.
     */
    public void setLabelText(CharSequence text) {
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

    /**
     * A null listener is ignored, so this cannot remove a listener once set.
     */
    public void setOnHelpClickListener(OnClickListener listener) {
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
}
