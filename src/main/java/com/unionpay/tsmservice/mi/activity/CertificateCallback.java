package com.unionpay.tsmservice.mi.activity;

import android.net.http.SslCertificate;

import com.unionpay.tsmservice.mi.utils.SslCertificateChecker;

class CertificateCallback implements SslCertificateChecker.InvalidCertificateListener {
    final QuickPassFundActivity activity;

    CertificateCallback(QuickPassFundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInvalidCertificate(SslCertificate certificate) {
        // The loader is stopped before the reference is cleared, and only then does the activity
        // finish.
        this.activity.webLoader.stopMonitoring();
        this.activity.webLoader = null;
        this.activity.finish();
    }
}
