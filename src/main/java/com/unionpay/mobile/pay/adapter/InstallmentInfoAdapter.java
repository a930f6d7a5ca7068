/*
 * Lists installment plans as a table: position 0 is a heading row built from
 * LanguageStrings.current labels, and each later position shows one UPInstallment's period count,
 * per-period fee rate and annualized rate. Both row types use the same holder, so either layout,
 * default or overridden, needs the three text ids for its cells to be filled.
 */
package com.unionpay.mobile.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.model.UPInstallment;

/**
 * 分期信息对应的Adapter
 */
public class InstallmentInfoAdapter extends BaseListAdapter<UPInstallment, RecyclerView.ViewHolder> {

    /**
     * Zero means the built-in data-row layout; any other value is used as the layout resource for
     * data rows.
     */
    public int layoutId = 0;
    /**
     * Same rule for the heading row: zero falls back to upmp_item_inst_info_title.
     */
    public int titleLayoutId = 0;


    public static class InstallmentInfoHolder extends RecyclerView.ViewHolder {

        public TextView periods;
        public TextView annualRate;
        public TextView periodRate;


        public InstallmentInfoHolder(View itemView) {
            super(itemView);
            itemView.getContext();

            periods = itemView.findViewById(R.id.view_inst_info_periods);
            annualRate = itemView.findViewById(R.id.view_installments_annual_rate);
            periodRate = itemView.findViewById(R.id.view_installments_period_rate);

        }
    }


    public InstallmentInfoAdapter(Context context) {
        super(context);
    }


    @Override
    public int getItemViewType(int position) {
        // 首项用于显示标题
        return (position == 0) ? 0 : 1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int resId = 0;
        if (0 == viewType) {
            resId = (0 == titleLayoutId) ? R.layout.upmp_item_inst_info_title : titleLayoutId;
        } else {
            resId = (0 == layoutId) ? R.layout.upmp_item_inst_info : layoutId;
        }
        final View view = LayoutInflater.from(context).inflate(resId, parent, false);
        return new InstallmentInfoHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InstallmentInfoHolder viewHolder = (InstallmentInfoHolder) holder;
        if (null == viewHolder) {
            return;
        }
        // Branches on the adapter position rather than the position argument; with no position
        // (-1) the else branch runs, getItem gives null and the row is left as it was.
        int adapterPosition = viewHolder.getAdapterPosition();
        UPInstallment item = getItem(adapterPosition);

        // 标题栏
        if (0 == holder.getAdapterPosition()) {
            // The heading ignores the item fetched above, and getItemCount is items.size(), so the
            // entry at index 0 is not drawn; showing three plans takes four entries.
            if (null != viewHolder.periods) {
                viewHolder.periods.setText(LanguageStrings.current.periodCountLabel);
            }
            if (null != viewHolder.periodRate) {
                viewHolder.periodRate.setText(LanguageStrings.current.periodRateLabel);
            }
            if (null != viewHolder.annualRate) {
                viewHolder.annualRate.setText(LanguageStrings.current.compoundRateLabel);
            }
        } else {
            if (null != item) {
                if (null != viewHolder.periods) {
                    // The period count is passed through the current language's periodFormat by
                    // String.format, while both rates are shown as the item's strings as given.
                    viewHolder.periods.setText(String.format(
                            LanguageStrings.current.periodFormat, item.getPeriods()));
                }
                if (null != viewHolder.periodRate) {
                    viewHolder.periodRate.setText(item.getFeeRate());
                }
                if (null != viewHolder.annualRate) {
                    viewHolder.annualRate.setText(item.getAnnualizedRate());
                }
            }
        }

    }
}
