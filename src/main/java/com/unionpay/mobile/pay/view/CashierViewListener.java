package com.unionpay.mobile.pay.view;

import com.unionpay.mobile.pay.adapter.LanguageAdapter;

/**
 * UPCashierView语言监听类
 */
public class CashierViewListener implements LanguageAdapter.LanguageListener {
    /**
     * Given at construction and final, so it is never replaced.
     */
    public final UPCashierView cashierView;

    public CashierViewListener(UPCashierView cashierView) {
        this.cashierView = cashierView;
    }
}
