/*
 * Shows the contract details from the init response in a list view. onCreateContent does nothing,
 * so all setup happens in onViewReady once the layout exists.
 */
package com.unionpay.mobile.android.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.unionpay.mobile.android.adapter.ContractDetailAdapter;
import com.unionpay.mobile.android.model.gson.UPInitResp;
import com.unionpay.uppay.R;

public class UPContractDetailView extends UPSeBaseView
{
    public ListView contractList;
    public ContractDetailAdapter contractAdapter;
    
    public UPContractDetailView(final Context context) {
        super(context);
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
    public void onCreateContent() {
    }
    
    @Override
    public void onViewReady(final View view) {
        this.contractList = (ListView)view.findViewById(R.id.lv_contract_detail_list);
        final UPInitResp initResp = super.payData.initResp;
        // Without an init response no adapter is created and the list stays empty. If the list
        // view is missing, the adapter is still built but never attached.
        if (initResp != null) {
            this.contractAdapter = new ContractDetailAdapter(initResp.getContractDetails(), this.context);
            if (this.contractList != null) {
                this.contractList.setAdapter(this.contractAdapter);
            }
        }
    }
}
