/*
 * Pairs a network request with an optional PayBundleListener; the callback starts null and is
 * assigned directly through the public field.
 */
package com.unionpay.mobile.pay.engine;

import com.unionpay.mobile.pay.interfc.PayBundleListener;
import com.unionpay.network.model.NetResponse;

public class RequestHolder {
    public RequestHolder(NetResponse request) {
        this.request = request;
    }

    public NetResponse request = null;

    public PayBundleListener getCallback() {
        return callback;
    }

    public PayBundleListener callback = null;
}
