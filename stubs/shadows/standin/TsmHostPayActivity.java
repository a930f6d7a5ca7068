/*
 * Stand-in for the other TSM service app (package com.unionpay.tsmservice) as the host of the payment
 * screens: PayActivity as that app loads it, under that app's package, which PaymentEngine reads to pick
 * TsmPayEngine. The launcher (setting launch.host) and the tests start it in place of PayActivity.
 */
package standin;

import com.unionpay.uppay.PayActivity;

public class TsmHostPayActivity extends PayActivity {
    @Override
    public String getPackageName() {
        // A fixed name here, where Android's getPackageName gives the package of the app actually
        // running.
        return "com.unionpay.tsmservice";
    }
}
