/*
 * Changes the installment info widget of the parent class to its Union layouts: once the parent
 * constructor has run, the adapter's item and title layouts are replaced, and `getLayoutId`
 * returns the Union dialog layout.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;

import com.unionpay.mobile.pay.R;

public class UPUnionInstInfoWidget extends UPInstInfoWidget {

    public UPUnionInstInfoWidget(Context context) {
        super(context, null);
        if (adapter != null) {
            adapter.layoutId = R.layout.upmp_item_union_inst_info;
            adapter.titleLayoutId = R.layout.upmp_item_union_inst_info_title;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.upmp_dialog_union_installment_info;
    }

}
