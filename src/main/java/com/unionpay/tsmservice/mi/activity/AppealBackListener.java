/*
 * When the appeal dialog is confirmed, asks the handler's activity for an appeal URL for the
 * stored message, passing a fixed back URL.
 */
package com.unionpay.tsmservice.mi.activity;

class AppealBackListener implements DialogUtils.ConfirmListener {
    final RealNameHandler owner;
    final String message;

    AppealBackListener(RealNameHandler owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onConfirm() {
        this.owner.activity.requestAppealUrl(this.message, "backurl://realnameauthactivity");
    }
}
