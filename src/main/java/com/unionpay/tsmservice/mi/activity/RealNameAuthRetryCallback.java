package com.unionpay.tsmservice.mi.activity;

/**
 * Confirm retries from the SN request and skips the permission check.
 */
class RealNameAuthRetryCallback implements DialogUtils.ConfirmListener {
    final RealNameAuthActivity activity;

    RealNameAuthRetryCallback(RealNameAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.requestFaceSn();
    }
}
