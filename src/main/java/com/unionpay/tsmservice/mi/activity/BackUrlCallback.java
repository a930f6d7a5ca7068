/*
 * When its dialog is confirmed, it asks the handler's activity to request the URL given at
 * construction, passing the fixed backurl scheme string as the second argument.
 */
package com.unionpay.tsmservice.mi.activity;

import com.unionpay.tsmservice.mi.activity.DialogUtils.ConfirmListener;

class BackUrlCallback implements ConfirmListener {

    final AuthMessageHandler host;
    final String url;

    BackUrlCallback(AuthMessageHandler host, String url) {
        this.host = host;
        this.url = url;
    }

    @Override
    public void onConfirm() {
        host.activity.requestAppealUrl(url, "backurl://realnameauthactivity");
    }
}
