/*
 * Explains installment rates in a vertical layout. Its title, tip, rate-type and introduction-link
 * texts come from LanguageStrings.current, and they sit above a RecyclerView of rates separated by
 * a divider drawable. The constructor inflates getLayoutId into this view, fills the fixed texts,
 * then connects the list to an InstallmentRateAdapter. setData later swaps the adapter's items and
 * shows the rate-type note only for simple rates. Clicks on the introduction link go to the
 * listener passed to setOnIntroductionClickListener.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.adapter.InstallmentRateAdapter;
import com.unionpay.mobile.android.languages.LanguageStrings;
import com.unionpay.mobile.android.model.gson.UPGetInstallmentResp;
import com.unionpay.mobile.android.utils.AppUtils;
import com.unionpay.uppay.R;

/**
 * 信用卡分期介绍页
 */

public class UPInstInfoWidget extends LinearLayout {

    public RecyclerView rateList;
    public InstallmentRateAdapter rateAdapter;
    public Context context;
    public TextView rateTipView, rateTypeView, introductionLinkView;

    public UPInstInfoWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPInstInfoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        // getLayoutId is called from this constructor, so an override in a subclass runs before
        // that subclass's own fields are initialised. The layout must contain every id looked up
        // below, because the views found are used without null checks.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this);
        initAttributes(attrs);

        introductionLinkView = view.findViewById(R.id.view_inst_dialog_introduction_link);
        rateList = view.findViewById(R.id.view_inst_dialog_rate_list);
        rateTypeView = view.findViewById(R.id.view_inst_dialog_rate_type);
        rateTipView = view.findViewById(R.id.view_inst_dialog_rate_tip);
        TextView rateTitle = view.findViewById(R.id.view_inst_dialog_rate_title);
        TextView introductionTitle = view.findViewById(R.id.view_inst_dialog_introduction_title);
        rateTypeView.setText(LanguageStrings.current.instRateType);
        introductionLinkView.setText(LanguageStrings.current.instIntroductionLink);
        rateTitle.setText(LanguageStrings.current.instRateTitle);
        introductionTitle.setText(LanguageStrings.current.instIntroductionTitle);
        rateTipView.setText(LanguageStrings.current.instRateTip);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Auto-measure lets the list size itself to its rows when it sits inside a wrap_content
        // parent.
        layoutManager.setAutoMeasureEnabled(true);
        rateList.setLayoutManager(layoutManager);
        rateAdapter = new InstallmentRateAdapter(context);
        rateList.setAdapter(rateAdapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL);
        Drawable lineDrawable = AppUtils.getDrawable(this.context, R.drawable.upmp_dark_line);
        itemDecoration.setDrawable(lineDrawable);
        rateList.addItemDecoration(itemDecoration);

        // Colour 0 is fully transparent, so the host's background shows through.
        setBackgroundColor(0);
    }

    public int getLayoutId() {
        return R.layout.upmp_dialog_installment_info;
    }

    public final void initAttributes(AttributeSet attrs) {
    }

    public void setData(UPGetInstallmentResp data) {
        if (rateAdapter != null && data != null) {
            // The adapter's list is replaced by reference and fully redrawn; null data leaves the
            // previous rows in place.
            rateAdapter.items = data.getInstallments();
            rateAdapter.notifyDataSetChanged();
        }
        if (rateTypeView != null) {
            // Null data hides the rate-type note; the note shows only when the response reports
            // simple rates.
            rateTypeView.setVisibility(data != null && data.isRateSimple() ? VISIBLE : GONE);
        }
    }

    public void setOnIntroductionClickListener(OnClickListener listener) {
        if (introductionLinkView != null) {
            introductionLinkView.setOnClickListener(listener);
        }
    }
}
