/*
 * Lists the discounts applied to a finished payment, one UPUnionItemResult row per UPDisInfo, with
 * its discount name as the label and its deduction text as the value. Rows are inflated from
 * BaseRecyclerAdapter's getCurrentLayoutId(), while getNormalLayoutId names this adapter's
 * promotion row layout.
 */
package com.unionpay.mobile.pay.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.model.UPDisInfo;
import com.unionpay.mobile.pay.widget.UPUnionItemResult;

/**
 * 支付结果页的优惠信息列表适配器
 */
public class ResultPromotionAdapter extends BaseRecyclerAdapter {


    /**
     * Finds the result widget by item_result_promotion; a layout without that id leaves resultView
     * null, and binding then skips the row.
     */
    public static class ResultViewHolder extends RecyclerView.ViewHolder {

        public UPUnionItemResult resultView;

        public ResultViewHolder(@NonNull View itemView) {
            super(itemView);
            resultView = itemView.findViewById(R.id.item_result_promotion);
        }
    }


    public ResultPromotionAdapter(Context context) {
        super(context);
    }


    /** 返回布局资源 */
    @Override
    public int getNormalLayoutId() {
        return R.layout.upmp_item_union_result_promotion;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(getCurrentLayoutId(), parent, false);
        return new ResultViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ResultViewHolder viewHolder = (ResultViewHolder) holder;
        // Returns early on a null item list; entries are read through getItem and cast to
        // UPDisInfo, so the list has to hold only UPDisInfo.
        if ((null == viewHolder) || (null == items)) {
            return;
        }

        UPDisInfo disInfo = (UPDisInfo) getItem(position);
        if (null != disInfo) {

            if (null != viewHolder.resultView) {
                viewHolder.resultView.setLabel(disInfo.getDiscountName());
                viewHolder.resultView.setValue(disInfo.getDeductDesc());
            }
        }
    }


}
