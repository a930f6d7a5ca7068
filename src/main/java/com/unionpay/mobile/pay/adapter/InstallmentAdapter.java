/*
 * Shows installment options as RecyclerView cards whose text colour, background, enabled state and
 * width follow each UPInstallment's selected, enable and isNotUse flags. Every bind attaches a
 * fresh InstallmentClickListener. That listener reports the click through listener2, then rewrites
 * the selected flags of all items and refreshes the list, so the new look comes from rebinding.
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
 * 分期付款信息列表适配器
 */

public class InstallmentAdapter extends BaseListAdapter<UPInstallment, RecyclerView.ViewHolder> {

    /**
     * Notified by InstallmentClickListener before the selected flags change.
     */
    public InstallmentListener listener2;

    public static class InstallmentViewHolder extends RecyclerView.ViewHolder {
        public Context context;
        public TextView averageDescView;
        public TextView feeDescView;

        public InstallmentViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            averageDescView = itemView.findViewById(R.id.view_installments_text);
            feeDescView = itemView.findViewById(R.id.view_installments_tips);
        }
    }


    public InstallmentAdapter(Context context) {
        super(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.upmp_item_installment, parent, false);
        return new InstallmentViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InstallmentViewHolder viewHolder = (InstallmentViewHolder) holder;
        if (null == viewHolder) {
            return;
        }

        // When the holder has no adapter position (-1), getItem returns null and only the click
        // listener is attached.
        int adapterPosition = viewHolder.getAdapterPosition();
        UPInstallment item = getItem(adapterPosition);
        if (null != item) {
            final boolean selected = item.isSelected();
            final boolean enable = item.isEnable();

            // 选项内容显示
            if (null != viewHolder.averageDescView) {
                // An empty or null description hides the view, so a recycled row never shows the
                // previous item's text.
                if (TextUtils.isEmpty(item.getAverageDesc())) {
                    viewHolder.averageDescView.setVisibility(View.GONE);
                } else {
                    viewHolder.averageDescView.setText(item.getAverageDesc());
                    viewHolder.averageDescView.setVisibility(View.VISIBLE);

                    // Colour rule, shared with the fee text: disabled uses upmp_black_40000000
                    // whatever the selection, enabled and selected uses upmp_red_ffee1f23, and
                    // enabled and unselected uses upmp_black_d9000000; for example enable=true,
                    // selected=false picks the d9 colour.
                    int textColorId = R.color.upmp_black_40000000;
                    if (enable) {
                        textColorId = selected ? R.color.upmp_red_ffee1f23
                                : R.color.upmp_black_d9000000;
                    }
                    viewHolder.averageDescView.setTextColor(
                                AppUtils.getColor(viewHolder.context, textColorId));
                }
            }

            // 费率显示
            if (null != viewHolder.feeDescView) {

                if (TextUtils.isEmpty(item.getFeeDesc())) {
                    viewHolder.feeDescView.setVisibility(View.GONE);
                } else {
                    viewHolder.feeDescView.setText(item.getFeeDesc());
                    viewHolder.feeDescView.setVisibility(View.VISIBLE);

                    int textColorId = R.color.upmp_black_40000000;
                    if (enable) {
                        textColorId = selected ? R.color.upmp_red_ffee1f23
                                : R.color.upmp_black_d9000000;
                    }
                    viewHolder.feeDescView.setTextColor(
                                AppUtils.getColor(viewHolder.context, textColorId));
                }

            }

            // 控件外观显示
            if (null != viewHolder.itemView) {
                // 启用/禁用
                viewHolder.itemView.setEnabled(enable);

                // 背景
                if (enable) {
                    // Background follows the same rule as the text: red border when enabled and
                    // selected, white corners when enabled and unselected, gray corners when
                    // disabled.
                    viewHolder.itemView.setBackgroundResource(
                            selected ? R.drawable.upmp_red_border_solid : R.drawable.upmp_white_corner);
                } else {
                    viewHolder.itemView.setBackgroundResource(R.drawable.upmp_gray_corner);
                }
                // 宽度
                ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
                // Items flagged isNotUse get the narrower upmp_dp_80 width and all others get
                // upmp_dp_144; the width is set on every bind because a recycled view keeps the
                // last width it was given.
                final int widthResId = item.isNotUse() ? R.dimen.upmp_dp_80 : R.dimen.upmp_dp_144;
                params.width = AppUtils.getDimensionSafe(viewHolder.context, widthResId);
                viewHolder.itemView.setLayoutParams(params);
            }

        }

        // 点击检测并处理
        final InstallmentClickListener listener = new InstallmentClickListener(this, viewHolder);
        // A new listener per bind captures this holder, so a click resolves the holder's adapter
        // position at click time rather than the position passed to this call.
        if (null != viewHolder.itemView) {
            viewHolder.itemView.setOnClickListener(listener);
        }

    }


    /**
     * Called on each click with the holder's adapter position and the item there, read before the
     * selected flags are rewritten.
     */
    public interface InstallmentListener {

        /**
         * 分期项点击后的处理
         * @param view 对应的点击视图
         * @param position 分期项对应的坐标
         * @param installment 点击的分期项
         */
        void onInstallmentSelect(View view, int position, UPInstallment installment);

    }


}
