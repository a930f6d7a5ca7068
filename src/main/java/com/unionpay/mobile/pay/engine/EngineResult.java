/*
 * Value object pairing a success flag and result Bundle with the RequestHolder they belong to;
 * getRequest unwraps the holder's request and gives null when no holder is set.
 */
package com.unionpay.mobile.pay.engine;

import android.os.Bundle;

import com.unionpay.network.model.NetResponse;

public class EngineResult {
    public boolean success;
    public Bundle data;
    public RequestHolder holder;

    public EngineResult(boolean success, RequestHolder holder, Bundle data) {
        this.success = success;
        this.data = data;
        this.holder = holder;
    }

    public NetResponse getRequest() {
        return holder != null ? holder.request : null;
    }

    public Bundle getData() {
        return data;
    }

    public RequestHolder getHolder() {
        return holder;
    };

    public boolean isSuccess() {
        return success;
    }
}
