/*
 * Bridges the language picker to the cashier view: a pick closes the cashier's language popup and,
 * when the language type changes, writes it into the shared pay data before reactivating the init
 * page.
 */
package com.unionpay.mobile.pay.view;

import android.view.View;

import com.unionpay.mobile.pay.adapter.LanguageAdapter;
import com.unionpay.mobile.pay.model.UPLanguage;

/**
 * UPCashierView语言监听类
 */
public class CashierViewListener implements LanguageAdapter.LanguageListener {
    public final UPCashierView cashierView;

    public CashierViewListener(UPCashierView cashierView) {
        this.cashierView = cashierView;
    }

    /**
     * Another language closes the picker and has the init page load the order again in it.
     */
    @Override
    public void onLanguageSelect(View view, int position, UPLanguage language) {
        if (cashierView.languagePopup != null) {
            cashierView.languagePopup.dismiss();
        }
        // A null language, or one whose type already equals payInfo, changes nothing, so picking
        // the current language again does not reload the order.
        if (language != null && !language.getType().equals(cashierView.payData.payInfo)) {
            cashierView.payData.payInfo = language.getType();
            cashierView.activateView(UPInitView.class, 0);
        }
    }
}
