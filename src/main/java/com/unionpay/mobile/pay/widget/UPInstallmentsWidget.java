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

/**
 * Row with the installment label, a horizontal list of plans, the chosen plan's description and an
 * optional promotion tip; a placeholder message replaces the list when there is nothing to pick.
 */
public class UPInstallmentsWidget extends LinearLayout
{
    public TextView labelView;
    public TextView valueView;
    public RecyclerView descList;
    public InstallmentAdapter descAdapter;
    public ImageView helpIcon;
    public TextView msgView;
    public TextView promotionView;

    public UPInstallmentsWidget(Context paramContext)
    {
        this(paramContext, null);
    }

    public UPInstallmentsWidget(Context paramContext, AttributeSet paramAttributeSet)
    {
        this(paramContext, paramAttributeSet, 0);
    }

    public UPInstallmentsWidget(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        setOrientation(VERTICAL);
        View localView = LayoutInflater.from(paramContext).inflate(R.layout.upmp_widget_installment, this);
        init();
        this.labelView = ((TextView)localView.findViewById(R.id.tv_inst_order_label));
        this.valueView = ((TextView)localView.findViewById(R.id.tv_inst_order_value));
        this.descList = ((RecyclerView)localView.findViewById(R.id.rv_inst_order_desc));
        this.helpIcon = ((ImageView)localView.findViewById(R.id.iv_inst_order_icon));
        this.msgView = ((TextView)localView.findViewById(R.id.tv_inst_msg));
        this.promotionView = (TextView)localView.findViewById(R.id.tv_inst_order_promotion);


        // If the layout has no list, descAdapter stays null, and every later use of it is guarded.
        if (this.descList != null)
        {
            LinearLayoutManager localLinearLayoutManager = new LinearLayoutManager(getContext());
            localLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            localLinearLayoutManager.setAutoMeasureEnabled(true);
            this.descList.setLayoutManager(localLinearLayoutManager);
            this.descAdapter = new InstallmentAdapter(paramContext);
            this.descList.setAdapter(this.descAdapter);
        }
    }

    /**
     * Static entry used by the adapter click listener to show the chosen plan.
     */
    public static void updateSelection(UPInstallmentsWidget paramWidget, UPInstallment paramUPInstallment)
    {
        paramWidget.applyInstallment(paramUPInstallment);
    }

    public final void applyInstallment(UPInstallment paramUPInstallment)
    {
        // the value is only shown for a usable installment that has a description
        boolean bool = (paramUPInstallment != null) && (!paramUPInstallment.isNotUse());
        String str = null;
        if (paramUPInstallment != null)
            str = paramUPInstallment.getDesc();
        // setValueText forces the view visible, so visibility must be set after it; a null
        // description keeps the old text, but the view ends up hidden.
        setValueText(str);
        setValueVisibility((!bool) || (TextUtils.isEmpty(str)) ? View.GONE : View.VISIBLE);
    }

    private void setInstRecyclerViewVisibility(int paramInt)
    {
        if (this.descList != null)
            this.descList.setVisibility(paramInt);
    }

    private void setMsgVisibility(int paramInt)
    {
        if (this.msgView != null)
            this.msgView.setVisibility(paramInt);
    }

    public final void init()
    {
    }

    /**
     * Label and placeholder are applied before the check below, so they update even when no plans
     * are shown.
     */
    public void setInstallmentData(UPGetInstallmentResp paramUPGetInstallmentResp, boolean paramBoolean)
    {
        if (paramUPGetInstallmentResp != null)
        {
            UPTextItem localUPTextItem = paramUPGetInstallmentResp.getInstallmentItem();
            if (localUPTextItem != null)
            {
                setLabelText(localUPTextItem.getLabel());
                if (this.msgView != null)
                    this.msgView.setText(localUPTextItem.getPlaceholder());
            }
        }
        // A false paramBoolean, a null response or an empty list all show the placeholder message
        // instead of the list; this path leaves promotionView as it was.
        if ((!paramBoolean) || (paramUPGetInstallmentResp == null) || (paramUPGetInstallmentResp.size() <= 0))
        {
            setInstRecyclerViewVisibility(View.GONE);
            setMsgVisibility(View.VISIBLE);
            setValueVisibility(View.GONE);
            return;
        }
        if (this.descAdapter != null)
        {
            this.descAdapter.items = paramUPGetInstallmentResp.getInstallments();
            this.descAdapter.notifyDataSetChanged();
        }
        setInstRecyclerViewVisibility(View.VISIBLE);
        // 8 is View.GONE.
        setMsgVisibility(8);
        // New data always starts scrolled to the first plan instead of keeping the old offset.
        if (this.descList != null)
            this.descList.scrollToPosition(0);
        if (this.promotionView != null)
        {
            if (TextUtils.isEmpty(paramUPGetInstallmentResp.getPromotionTip()))
            {
                this.promotionView.setVisibility(GONE);
            }
            else
            {
                this.promotionView.setText(paramUPGetInstallmentResp.getPromotionTip());
                this.promotionView.setVisibility(VISIBLE);
            }
        }
        // This runs last so the value view reflects the response's selected plan, hidden when
        // there is none.
        applyInstallment(paramUPGetInstallmentResp.getSelectedInstallment());
        return;
    }

    public void setItemClickListener(BaseListAdapter.ItemClickListener<UPInstallment> paramItemClickListener)
    {
        if (this.descAdapter != null){

            // This replaces any earlier listener; the chosen plan is shown in the value view
            // before the caller's listener sees it.
            this.descAdapter.listener2=new InstallmentAdapter.InstallmentListener(){
                @Override
                public void onInstallmentSelect(View view, int position, UPInstallment upInstallment) {
                    updateSelection(UPInstallmentsWidget.this, upInstallment);
                    paramItemClickListener.onItemClick(view, position, upInstallment);

                }
            };
        }



    }

    /**
     * Null is ignored, leaving text and visibility as they were; any other text makes the label
     * visible.
     */
    public void setLabelText(CharSequence paramCharSequence)
    {
        if ((this.labelView != null) && (paramCharSequence != null))
        {
            this.labelView.setText(paramCharSequence);
            this.labelView.setVisibility(View.VISIBLE);
        }
    }

    public void setLabelVisibility(int paramInt)
    {
        if (this.labelView != null)
            this.labelView.setVisibility(paramInt);
    }

    /**
     * A null listener is ignored, so this method cannot clear one already set.
     */
    public void setOnHelpClickListener(OnClickListener paramOnClickListener)
    {
        if ((paramOnClickListener != null) && (this.helpIcon != null))
            this.helpIcon.setOnClickListener(paramOnClickListener);
    }

    /**
     * Same rule as setLabelText: null keeps the old text, any other text forces the view visible.
     */
    public void setValueText(CharSequence paramCharSequence)
    {
        if ((this.valueView != null) && (paramCharSequence != null))
        {
            this.valueView.setText(paramCharSequence);
            this.valueView.setVisibility(View.VISIBLE);
        }
    }

    public void setValueVisibility(int paramInt)
    {
        if (this.valueView != null)
            this.valueView.setVisibility(paramInt);
    }
}
