/*
 * Shows installment rate details: a vertical list of installment entries, a compound-rate note, a
 * rate tip, and an introduction link whose click handling the caller supplies. The constructor
 * inflates the layout and fills the fixed texts from LanguageStrings.current. It also wires the
 * list to an InstallmentInfoAdapter with line dividers. setData later hands the installments from
 * a UPGetInstallmentResp to that adapter and decides whether the rate note shows.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.adapter.InstallmentInfoAdapter;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.model.UPGetInstallmentResp;
import com.unionpay.mobile.pay.utils.AppUtils;

public class UPInstInfoWidget extends LinearLayout
{
    public RecyclerView rateList;
    public InstallmentInfoAdapter adapter;
    public TextView rateTipView;
    public TextView rateTypeView;
    public TextView introductionLinkView;
    /**
     * Kept for building the layout manager, adapter and divider in the constructor.
     */
    public Context context;
    
    /**
     * The layout is inflated into this widget before any lookup, so the view fields are only set
     * after that step. getLayoutId is called from this constructor, so a subclass override runs
     * before the subclass's own fields are initialised.
     */
    public UPInstInfoWidget(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context=context;
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this);
        initAttributes(attrs);
        this.introductionLinkView = ((TextView)view.findViewById(R.id.view_inst_dialog_introduction_link));
        this.rateList = ((RecyclerView)view.findViewById(R.id.view_inst_dialog_rate_list));
        this.rateTypeView = ((TextView)view.findViewById(R.id.view_inst_dialog_rate_type));
        this.rateTipView = ((TextView)view.findViewById(R.id.view_inst_dialog_rate_tip));
        TextView titleRate=(TextView)view.findViewById(R.id.view_inst_dialog_rate_title);
        TextView  titleIntroduction = (TextView)view.findViewById(R.id.view_inst_dialog_introduction_title);
        // Texts are taken from the language set active at construction; a later change to
        // LanguageStrings.current does not reach an existing widget.
        this.rateTypeView.setText(LanguageStrings.current.compoundRateNoteText);
        this.introductionLinkView.setText(LanguageStrings.current.clickViewText);
        titleRate.setText(LanguageStrings.current.rateExplainTitle);
        titleIntroduction.setText(LanguageStrings.current.installIntroTitle);
        this.rateTipView.setText(LanguageStrings.current.rateNoticeText);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Auto-measure lets the list take the height of its rows instead of a fixed size.
        layoutManager.setAutoMeasureEnabled(true);
        this.rateList.setLayoutManager(layoutManager);
        this.adapter = new InstallmentInfoAdapter(this.context);
        this.rateList.setAdapter(this.adapter);
        DividerItemDecoration divider = new DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL);

        // Rows are separated by the dark line drawable, drawn between vertical items.
        divider.setDrawable(AppUtils.getDrawableSafe(this.context, R.drawable.upmp_dark_line));
        this.rateList.addItemDecoration(divider);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Used for inflation from XML; passes 0 so no default style attribute applies.
     */
    public UPInstInfoWidget(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public int getLayoutId()
    {
        return R.layout.upmp_dialog_installment_info;
    }

    public final void initAttributes(AttributeSet attrs)
    {
    }

    /**
     * A null resp leaves the list as it was. The list from getInstallments is handed to the
     * adapter as is, and notifyDataSetChanged redraws every row.
     */
    public void setData(UPGetInstallmentResp resp)
    {
        if ((this.adapter != null) && (resp != null))
        {
            this.adapter.items = resp.getInstallments();
            this.adapter.notifyDataSetChanged();
        }
        if (this.rateTypeView != null)
        {
            // Visible only for a non-null response whose isRateSimple is true; a null response or
            // false removes it from the layout.
            this.rateTypeView.setVisibility((resp != null) && (resp.isRateSimple()) ? VISIBLE : GONE);
        }
    }

    /**
     * The listener, even null, is passed to the link view as is.
     */
    public void setOnIntroductionClickListener(OnClickListener listener)
    {
        if (this.introductionLinkView != null)
            this.introductionLinkView.setOnClickListener(listener);
    }
}
