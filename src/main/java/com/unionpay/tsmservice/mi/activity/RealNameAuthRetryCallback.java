package com.unionpay.tsmservice.mi.activity;

/**
 * Confirm opens the app settings, where the camera permission can be granted.
 */
class RealNameAuthRetryCallback implements DialogUtils.ConfirmListener {
    final RealNameAuthActivity activity;

    RealNameAuthRetryCallback(RealNameAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.openAppSettings();
    }
}
