package com.unionpay.tsmservice.mi.activity;

import com.unionpay.tsmservice.mi.activity.DialogUtils.ConfirmListener;

/**
 * Confirming runs the real-name check (camera permission, then face SN) again on the handler's activity.
 */
class ActivityCallback implements ConfirmListener {

    final AuthMessageHandler host;

    ActivityCallback(AuthMessageHandler host) {
        this.host = host;
    }

    @Override
    public void onConfirm() {
        host.activity.checkCameraPermission();
    }
}
