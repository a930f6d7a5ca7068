/*
 * Confirm callback that closes the auth activity as cancelled: it stores result code 9 and a
 * Bundle with a fixed errorCode, then calls finish.
 */
package com.unionpay.tsmservice.mi.activity;

import android.os.Bundle;

class AuthCancelListener implements DialogUtils.ConfirmListener {
    final BaseAuthActivity activity;

    AuthCancelListener(BaseAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.resultCode = 9;
        Bundle bundle = new Bundle();
        bundle.putString("errorCode", "1005100058");
        this.activity.resultBundle = bundle;
        this.activity.finish();
    }
}
