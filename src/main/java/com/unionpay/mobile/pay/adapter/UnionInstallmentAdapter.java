/*
 * Binds installment plans to tiles in a RecyclerView: selectInstallment keeps at most one enabled
 * plan selected, and onBindViewHolder sets text, colors, background and width from each plan's
 * enabled and selected flags. Every bind attaches a new UnionInstallmentClickListener that selects
 * the tapped plan and then reports it. Selection lives on the UPInstallment objects themselves, so
 * it survives rebinding and is shared with any other holder of the same items.
 */
package com.unionpay.mobile.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.model.UPInstallment;
import com.unionpay.mobile.pay.utils.AppUtils;

/**
 * Installment plans shown as selectable tiles; at most one enabled plan is selected at a time.
 */
public class UnionInstallmentAdapter extends BaseListAdapter {

    public UnionInstallmentAdapter(Context context) {
        super(context);
    }

    /**
     * Selects the plan at position and clears all others; a disabled or out-of-range position
     * leaves nothing selected. Null entries are skipped, and every item must be a UPInstallment.
     */
    public static void selectInstallment(UnionInstallmentAdapter adapter, int position) {
        // A null or empty list ends here without a refresh.
        if (null != adapter.items) {
            int size = adapter.items.size();
            if (size > 0) {
                for (int i = 0; i < adapter.items.size(); i++) {
                    // The cast throws ClassCastException for any item that is not a UPInstallment.
                    UPInstallment installment = (UPInstallment) adapter.items.get(i);
                    if (null != installment) {
                        // Example: three plans, position 1, plan 1 disabled: all three end
                        // unselected, so a direct call for a disabled plan clears the choice.
                        if (i == position && installment.isEnable()) {
                            installment.setSelected(true);
                        } else {
                            installment.setSelected(false);
                        }
                    }
                }
                // The list is refreshed only when it is non-empty.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast relies on onCreateViewHolder below having made every holder.
        InstallmentViewHolder holder = (InstallmentViewHolder) viewHolder;
        if (null != holder) {
            UPInstallment installment;
            // Read by the holder's adapter position rather than the position argument.
            installment = (UPInstallment) getItem(holder.getAdapterPosition());
            if (null != installment) {
                // Both flags are read once per bind and drive the colors and background below.
                boolean isSelected = installment.isSelected();
                boolean isEnabled = installment.isEnable();
                if (holder.averageView != null) {
                    // An empty average text hides the view, so a recycled holder does not keep the
                    // previous plan's text.
                    if (TextUtils.isEmpty(installment.getAverageDesc())) {
                        holder.averageView.setVisibility(View.GONE);
                    } else {
                        holder.averageView.setText(installment.getAverageDesc());
                        holder.averageView.setVisibility(View.VISIBLE);
                        // Selected text is red and unselected text dark; disabled text uses a
                        // faint color whatever the selection.
                        if (isEnabled) {
                            holder.averageView.setTextColor(
                                    AppUtils.getColor(holder.context, isSelected ? R.color.upmp_red_ffe61919 : R.color.upmp_black_d9000000));
                        } else {
                            holder.averageView.setTextColor(AppUtils.getColor(holder.context, R.color.upmp_black_40000000));
                        }
                    }
                }
                if (holder.feeView != null) {
                    // Follows the same hide-or-show rule as the average text.
                    if (TextUtils.isEmpty(installment.getFeeDesc())) {
                        holder.feeView.setVisibility(View.GONE);
                    } else {
                        holder.feeView.setText(installment.getFeeDesc());
                        holder.feeView.setVisibility(View.VISIBLE);
                        if (isEnabled) {
                            // Unselected fee text uses a different shade from the average text.
                            holder.feeView.setTextColor(AppUtils.getColor(holder.context, isSelected ? R.color.upmp_red_ffe61919 : R.color.upmp_black_a6000000));
                        } else {
                            holder.feeView.setTextColor(AppUtils.getColor(holder.context, R.color.upmp_black_40000000));
                        }
                    }
                }
                if (holder.itemView != null) {
                    // Disabled tiles ignore clicks and get the plain gray background.
                    holder.itemView.setEnabled(isEnabled);
                    if (isEnabled) {
                        // Enabled tiles get a red border when selected and a gray border
                        // otherwise.
                        holder.itemView.setBackgroundResource(isSelected ? R.drawable.upmp_red_border_solid_03 : R.drawable.upmp_gray_border_solid);
                    } else {
                        holder.itemView.setBackgroundResource(R.drawable.upmp_gray_corner);
                    }
                    // Layout params come from inflating against the parent, so they are present
                    // here. The width is 80dp for a not-use option and 144dp for every other plan.
                    ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                    params.width = AppUtils.getDimensionSafe(holder.context, installment.isNotUse() ? R.dimen.upmp_dp_80 : R.dimen.upmp_dp_144);
                    holder.itemView.setLayoutParams(params);
                }
            }
            // Attached even when the item is null; a click then clears every selection.
            UnionInstallmentClickListener listener = new UnionInstallmentClickListener(this, holder);
            if (holder.itemView != null) {
                holder.itemView.setOnClickListener(listener);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the item layout params while
        // leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.upmp_item_installment, parent, false);
        return new InstallmentViewHolder(view);
    }

    /**
     * Looks up its two text views once at creation; either may be null if the layout lacks the id,
     * which bind checks before use.
     */
    public static class InstallmentViewHolder extends RecyclerView.ViewHolder {
        public TextView averageView;
        public TextView feeView;
        public Context context;

        public InstallmentViewHolder(View itemView) {
            super(itemView);
            // The view's context, used during bind to resolve colors and dimensions.
            context = itemView.getContext();
            averageView = itemView.findViewById(R.id.view_installments_text);
            feeView = itemView.findViewById(R.id.view_installments_tips);
        }
    }
}
