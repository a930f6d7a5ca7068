/*
 * Shows an order's installment choice: a label, a placeholder message, the selected plan's
 * description, an optional promotion tip, a help icon and a horizontal list of installment plans.
 * setInstallmentData picks one of two states: the list shown with the message hidden, or the list
 * hidden with the message shown. applyInstallment then sets the description text and whether it is
 * visible. Each setter checks its view for null and most of them ignore null text, so text from an
 * earlier call can remain when a later call supplies none.
 */
package com.unionpay.mobile.android.widgets;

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

import com.unionpay.mobile.android.adapter.AdapterListeners;
import com.unionpay.mobile.android.adapter.InstallmentAdapter;
import com.unionpay.mobile.android.model.gson.UPGetInstallmentResp;
import com.unionpay.mobile.android.model.gson.UPInstallment;
import com.unionpay.mobile.android.model.gson.UPTextItem;
import com.unionpay.uppay.R;

public class UPInstallmentsWidget extends LinearLayout {

    public TextView labelView, valueView, msgView;
    public TextView promotionView;
    public ImageView helpIcon;
    public RecyclerView descList;
    public InstallmentAdapter installmentAdapter;

    public UPInstallmentsWidget(Context context) {
        this(context, null);
    }

    public UPInstallmentsWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPInstallmentsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this view as root attaches the layout's views directly to this
        // LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.upmp_widget_installment, this);
        init();

        labelView = view.findViewById(R.id.tv_inst_order_label);
        valueView = view.findViewById(R.id.tv_inst_order_value);
        descList = view.findViewById(R.id.rv_inst_order_desc);
        helpIcon = view.findViewById(R.id.iv_inst_order_icon);
        msgView = view.findViewById(R.id.tv_inst_msg);
        promotionView = view.findViewById(R.id.tv_inst_order_promotion);

        // The adapter exists only when the layout has the list, so every later use of the adapter
        // checks it for null.
        if (descList != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            layoutManager.setAutoMeasureEnabled(true);
            descList.setLayoutManager(layoutManager);
            installmentAdapter = new InstallmentAdapter(context);
            descList.setAdapter(installmentAdapter);
        }
    }

    public final void init() {
    }


    /**
     * The label and placeholder are filled whether or not the list will be shown, so the message
     * view has text for the collapsed state.
     */
    public void setInstallmentData(UPGetInstallmentResp installments, boolean isSelected) {
        if (installments != null) {
            UPTextItem item = installments.getInstallmentItem();
            if (item != null) {
                setLabelText(item.getLabel());
                if (msgView != null) {
                    msgView.setText(item.getPlaceholder());
                }
            }
        }
        // 保证可选&不为空
        if (isSelected && installments != null && installments.size() > 0) {
            if (installmentAdapter != null) {
                // The adapter takes the response's list by reference and redraws it in full.
                installmentAdapter.items = installments.getInstallments();
                installmentAdapter.notifyDataSetChanged();
            }
            setInstRecyclerViewVisibility(VISIBLE);
            setMsgVisibility(GONE);
            if (descList != null) {
                // Scrolling back to position 0 stops a reloaded list from opening at its previous
                // scroll offset.
                descList.scrollToPosition(0);
            }
            if (promotionView != null) {
                // An empty or null tip hides the promotion line, so a tip from an earlier call
                // does not stay on screen.
                if (TextUtils.isEmpty(installments.getPromotionTip())) {
                    promotionView.setVisibility(GONE);
                } else {
                    promotionView.setText(installments.getPromotionTip());
                    promotionView.setVisibility(VISIBLE);
                }
            }
            // Shows the description of the plan the response has preselected, if there is one.
            applyInstallment(installments.getSelectedInstallment());
        } else {
            setInstRecyclerViewVisibility(GONE);
            setMsgVisibility(VISIBLE);
            // Hiding the value covers the case where an earlier call had shown a plan description.
            setValueVisibility(GONE);
        }
    }


    private void setMsgVisibility(int visible) {
        if (msgView != null) {
            msgView.setVisibility(visible);
        }
    }

    private void setInstRecyclerViewVisibility(int visible) {
        if (descList != null) {
            descList.setVisibility(visible);
        }
    }

    /**
     * The description is visible only for a usable plan with non-empty text. Example: a plan with
     * isNotUse true and desc "3 x 10" writes the text but hides it; a null plan leaves the old
     * text in place and hides it.
     */
    public final void applyInstallment(UPInstallment installment) {
        boolean canSelect = installment != null && !installment.isNotUse();
        String desc = installment != null ? installment.getDesc() : null;
        // setValueText makes the view visible, so the visibility call has to come after it to
        // decide the final state.
        setValueText(desc);
        setValueVisibility(canSelect && !TextUtils.isEmpty(desc) ? VISIBLE : GONE);
    }

    public void setLabelText(CharSequence text) {
        // Null text leaves the label as it was instead of clearing it.
        if (labelView != null && text != null) {
            labelView.setText(text);
            labelView.setVisibility(VISIBLE);
        }
    }

    public void setLabelVisibility(int visible) {
        if (labelView != null) {
            labelView.setVisibility(visible);
        }
    }

    public void setValueText(CharSequence text) {
        if (valueView != null && text != null) {
            valueView.setText(text);
            valueView.setVisibility(VISIBLE);
        }
    }

    public void setValueVisibility(int visible) {
        if (valueView != null) {
            valueView.setVisibility(visible);
        }
    }

    public void setOnHelpClickListener(View.OnClickListener listener) {
        // A null listener is ignored rather than clearing one that was set before.
        if (listener != null && helpIcon != null) {
            helpIcon.setOnClickListener(listener);
        }
    }

    public void setItemClickListener(AdapterListeners.ItemClickListener<UPInstallment> listener) {
        if (installmentAdapter != null) {
            installmentAdapter.onInstallmentClickListener = new InstallmentAdapter.OnInstallmentClickListener() {
            };
        }
    }


    /**
     * Static helper that delegates to applyInstallment; view must be non-null.
     */
    public static void updateInstallment(UPInstallmentsWidget view, UPInstallment installment) {
        view.applyInstallment(installment);
    }
}
