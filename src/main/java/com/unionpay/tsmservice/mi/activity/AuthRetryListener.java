/*
 * Confirm callback that only calls openAppSettings on the auth activity it was built with.
 */
package com.unionpay.tsmservice.mi.activity;

class AuthRetryListener implements DialogUtils.ConfirmListener {
    final BaseAuthActivity activity;

    AuthRetryListener(BaseAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.openAppSettings();
    }
}
