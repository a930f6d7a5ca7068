/*
 * Logs every PayBundleListener callback as one string in arrival order, onStarted as "fail CODE"
 * and onFinished as "ok CODE", each also replacing lastData, so one instance can serve several
 * engines at once.
 */
package com.unionpay.mobile.pay.engine;

import android.os.Bundle;

import com.unionpay.mobile.pay.interfc.PayBundleListener;
import com.unionpay.network.model.NetResponse;

import java.util.ArrayList;
import java.util.List;

/** Records an engine's answers in order ("ok CODE" / "fail CODE") and the last answer's data. */
public class RecordingListener implements PayBundleListener {
    public final List<String> events = new ArrayList<>();
    public Bundle lastData;

    @Override
    public void onStarted(NetResponse request, Bundle data) {
        events.add("fail " + request.code);
        lastData = data;
    }

    @Override
    public void onFinished(NetResponse request, Bundle data) {
        events.add("ok " + request.code);
        lastData = data;
    }
}
