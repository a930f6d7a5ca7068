/*
 * Adapts the phone-check SDK callback to ThirdPartyServiceProvider. Either outcome writes its
 * result into the shared bundle and then counts the latch down, so the thread waiting in
 * checkUserPhoneNumber can return that bundle.
 */
package com.unionpay.tsm.thirdparty;

import android.os.Bundle;

import com.solvodor.operators.sdk.GetTokenCallback;
import com.unionpay.tsm.utils.Logger;

import java.util.concurrent.CountDownLatch;

class PhoneVerifyCallback implements GetTokenCallback {
    final ThirdPartyServiceProvider provider;
    final Bundle bundle;
    final CountDownLatch latch;

    PhoneVerifyCallback(ThirdPartyServiceProvider provider, Bundle bundle, CountDownLatch latch) {
        this.provider = provider;
        this.bundle = bundle;
        this.latch = latch;
    }

    @Override
    public void onFailed(String s) {
        Logger.debug("checkUserPhoneError " + s);
        provider.handleCheckPhoneNumberFail(bundle, s);
        // Counted down only after the bundle is filled, so the waiting thread reads complete
        // results.
        latch.countDown();
    }

    @Override
    public void onSuccess(String pResult) {
        Logger.debug("checkUserPhoneSuccess " + pResult);
        provider.handleCheckPhoneNumberSuccess(bundle, pResult);
        latch.countDown();
    }
}
