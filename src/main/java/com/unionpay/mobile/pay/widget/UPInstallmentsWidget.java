/*
 * Shows the installment choice on an order: a label, a horizontal list of installment options, the
 * selected option's description, a promotion tip, and a placeholder message used when installments
 * are unavailable. setInstallmentData fills everything from a UPGetInstallmentResp and chooses
 * between the list and the message. setItemClickListener routes taps through updateSelection,
 * which refreshes the shown description before the caller's listener hears of the tap.
 * applyInstallment is the shared step that sets the value text and decides whether it is visible.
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
import com.unionpay.mobile.pay.adapter.InstallmentAdapter;
import com.unionpay.mobile.pay.model.UPGetInstallmentResp;
import com.unionpay.mobile.pay.model.UPInstallment;
import com.unionpay.mobile.pay.model.UPTextItem;

public class UPInstallmentsWidget extends LinearLayout
{
    public TextView labelView;
    public TextView valueView;
    public RecyclerView descList;
    public InstallmentAdapter descAdapter;
    public ImageView helpIcon;
    public TextView msgView;
    public TextView promotionView;

    public UPInstallmentsWidget(Context context)
    {
        this(context, null);
    }

    public UPInstallmentsWidget(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * A lookup returns null when the layout lacks the id, so each view field may be null; every
     * setter below checks for that. The adapter is created only when the list exists, so
     * descAdapter stays null otherwise.
     */
    public UPInstallmentsWidget(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.upmp_widget_installment, this);
        init();
        this.labelView = ((TextView)view.findViewById(R.id.tv_inst_order_label));
        this.valueView = ((TextView)view.findViewById(R.id.tv_inst_order_value));
        this.descList = ((RecyclerView)view.findViewById(R.id.rv_inst_order_desc));
        this.helpIcon = ((ImageView)view.findViewById(R.id.iv_inst_order_icon));
        this.msgView = ((TextView)view.findViewById(R.id.tv_inst_msg));
        this.promotionView = (TextView)view.findViewById(R.id.tv_inst_order_promotion);


        if (this.descList != null)
        {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            // Horizontal, so the options sit side by side and scroll sideways.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            layoutManager.setAutoMeasureEnabled(true);
            this.descList.setLayoutManager(layoutManager);
            this.descAdapter = new InstallmentAdapter(context);
            this.descList.setAdapter(this.descAdapter);
        }
    }

    /**
     * Delegates to the widget's applyInstallment; the widget must not be null.
     */
    public static void updateSelection(UPInstallmentsWidget widget, UPInstallment installment)
    {
        widget.applyInstallment(installment);
    }

    public final void applyInstallment(UPInstallment installment)
    {
        // the value is only shown for a usable installment that has a description
        boolean usable = (installment != null) && (!installment.isNotUse());
        String desc = null;
        if (installment != null)
            desc = installment.getDesc();
        // setValueText ignores null, so a null description keeps the previous text, and the
        // visibility line then decides alone. Example: an installment with isNotUse true and
        // description "3 x 100" sets that text, then hides it with GONE.
        setValueText(desc);
        setValueVisibility((!usable) || (TextUtils.isEmpty(desc)) ? View.GONE : View.VISIBLE);
    }

    private void setInstRecyclerViewVisibility(int visibility)
    {
        if (this.descList != null)
            this.descList.setVisibility(visibility);
    }

    private void setMsgVisibility(int visibility)
    {
        if (this.msgView != null)
            this.msgView.setVisibility(visibility);
    }

    public final void init()
    {
    }

    /**
     * Label and placeholder are applied before the support check, so they appear even when the
     * list stays hidden.
     */
    public void setInstallmentData(UPGetInstallmentResp resp, boolean installmentSupported)
    {
        if (resp != null)
        {
            UPTextItem installmentItem = resp.getInstallmentItem();
            if (installmentItem != null)
            {
                setLabelText(installmentItem.getLabel());
                if (this.msgView != null)
                    this.msgView.setText(installmentItem.getPlaceholder());
            }
        }
        // A false installmentSupported, a null response or an empty list all show the placeholder
        // message instead of the list; this path leaves promotionView as it was.
        if ((!installmentSupported) || (resp == null) || (resp.size() <= 0))
        {
            setInstRecyclerViewVisibility(View.GONE);
            setMsgVisibility(View.VISIBLE);
            setValueVisibility(View.GONE);
            return;
        }
        if (this.descAdapter != null)
        {
            // The response's installment list replaces the adapter's items as is.
            this.descAdapter.items = resp.getInstallments();
            this.descAdapter.notifyDataSetChanged();
        }
        setInstRecyclerViewVisibility(View.VISIBLE);
        setMsgVisibility(View.GONE);
        // Each new data set starts the horizontal list at its first option.
        if (this.descList != null)
            this.descList.scrollToPosition(0);
        if (this.promotionView != null)
        {
            // A null or empty tip hides the promotion line.
            if (TextUtils.isEmpty(resp.getPromotionTip()))
            {
                this.promotionView.setVisibility(GONE);
            }
            else
            {
                this.promotionView.setText(resp.getPromotionTip());
                this.promotionView.setVisibility(VISIBLE);
            }
        }
        // The selected installment decides the value text; a null selection hides it, because
        // applyInstallment treats null as not usable.
        applyInstallment(resp.getSelectedInstallment());
        return;
    }

    /**
     * Has effect only when the adapter exists. Each call replaces listener2, so only the last
     * listener is kept. On a tap, the widget's value text is updated first, then the caller's
     * listener gets the view, position and installment.
     */
    public void setItemClickListener(BaseListAdapter.ItemClickListener<UPInstallment> listener)
    {
        if (this.descAdapter != null){

            this.descAdapter.listener2=new InstallmentAdapter.InstallmentListener(){
                @Override
                public void onInstallmentSelect(View view, int position, UPInstallment upInstallment) {
                    updateSelection(UPInstallmentsWidget.this, upInstallment);
                    listener.onItemClick(view, position, upInstallment);

                }
            };
        }



    }

    /**
     * Null text is ignored and leaves the label unchanged; any non-null text, even empty, also
     * makes the label visible.
     */
    public void setLabelText(CharSequence text)
    {
        if ((this.labelView != null) && (text != null))
        {
            this.labelView.setText(text);
            this.labelView.setVisibility(View.VISIBLE);
        }
    }

    public void setLabelVisibility(int visibility)
    {
        if (this.labelView != null)
            this.labelView.setVisibility(visibility);
    }

    /**
     * A null listener is ignored, so this method cannot clear a handler already set on the help
     * icon.
     */
    public void setOnHelpClickListener(OnClickListener listener)
    {
        if ((listener != null) && (this.helpIcon != null))
            this.helpIcon.setOnClickListener(listener);
    }

    /**
     * Same rule as setLabelText: null is ignored, otherwise the text is set and the value made
     * visible.
     */
    public void setValueText(CharSequence text)
    {
        if ((this.valueView != null) && (text != null))
        {
            this.valueView.setText(text);
            this.valueView.setVisibility(View.VISIBLE);
        }
    }

    public void setValueVisibility(int visibility)
    {
        if (this.valueView != null)
            this.valueView.setVisibility(visibility);
    }
}
