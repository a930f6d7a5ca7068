/*
 * Confirm callback that closes the auth activity as failed: it stores result code 8 and a Bundle
 * with a fixed errorCode, then calls finish.
 */
package com.unionpay.tsmservice.mi.activity;

import android.os.Bundle;

class AuthErrorListener implements DialogUtils.ConfirmListener {
    final BaseAuthActivity activity;

    AuthErrorListener(BaseAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.resultCode = 8;
        Bundle bundle = new Bundle();
        bundle.putString("errorCode", "1005100057");
        this.activity.resultBundle = bundle;
        this.activity.finish();
    }
}
