/*
 * Installment-information dialog variant that supplies its own dialog layout. When the parent
 * built a rate adapter, it also supplies its own row and title layouts.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;

import com.unionpay.mobile.android.adapter.InstRateAdapter;
import com.unionpay.uppay.R;

public class UPUnionInstInfoWidget extends UPInstInfoWidget {
    public UPUnionInstInfoWidget(Context context) {
        super(context, null);
        InstRateAdapter adapter = this.rateAdapter;
        // The layouts are swapped only when the parent created an adapter.
        if (adapter != null) {
            adapter.itemLayoutId = R.layout.upmp_item_union_inst_info;
            adapter.titleLayoutId = R.layout.upmp_item_union_inst_info_title;
        }
    }

    @Override // com.unionpay.mobile.android.widgets.UPInstInfoWidget
    public int getLayoutId() {
        return R.layout.upmp_dialog_union_installment_info;
    }
}
