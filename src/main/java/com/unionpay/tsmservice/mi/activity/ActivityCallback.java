package com.unionpay.tsmservice.mi.activity;

import dialog.ConfirmListener;

/**
 * Confirming runs the real-name check again on the handler's activity.
 */
class ActivityCallback implements ConfirmListener {

    final AuthMessageHandler host;

    ActivityCallback(AuthMessageHandler host) {
        this.host = host;
    }

    @Override
    public void onConfirm() {
        host.activity.realNameCheck();
    }
}
