/*
 * Shows the contract details from the init response in a list view. setupContent builds the
 * adapter and loadData does nothing, so the page only reflects data already held in payData.
 */
package com.unionpay.mobile.pay.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.adapter.ContractDetailAdapter;
import com.unionpay.mobile.pay.model.UPInitResp;

public class UPContractDetailView extends UPSeBaseView {

    public ListView detailList;

    public ContractDetailAdapter detailAdapter;

    @Override
    public void setupContent(View view) {
        detailList = (ListView) view.findViewById(R.id.lv_contract_detail_list);

        UPInitResp initResp = payData.initResp;

        // Without an init response no adapter is made and the list stays empty; without the list
        // view the adapter is built but never attached.
        if (initResp != null) {
            detailAdapter = new ContractDetailAdapter(initResp.getContractDetails(), context);
            if (detailList != null) {
                detailList.setAdapter(detailAdapter);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.upmp_view_contract_detail;
    }

    @Override
    public String getPageName() {
        return "contractdetail";
    }

    @Override
    public void loadData() {
    }

    public UPContractDetailView(Context context) {
        super(context);
    }

}
