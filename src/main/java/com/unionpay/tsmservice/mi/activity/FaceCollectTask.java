/*
 * Runs on RealNameFaceActivity's single-thread executor. It first fetches face SN info for the
 * parsed request. It then starts the SDK face capture with parameters built from that result, and
 * a FaceCollectCallback reports the outcome back through the activity.
 */
package com.unionpay.tsmservice.mi.activity;

import android.os.Bundle;

import com.unionpay.liveness.utils.UPBioManager;
import com.unionpay.tsm.data.io.result.UPSCAGetFaceSNResult;
import com.unionpay.tsm.sca.UPSCAProvider;
import com.unionpay.tsm.utils.UPTsmMessageFactory;
import com.unionpay.tsmservice.mi.utils.ParamConverter;

class FaceCollectTask implements Runnable {

    final RealNameFaceActivity activity;

    FaceCollectTask(RealNameFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bundle res = UPSCAProvider.INSTANCE.getFaceSNInfo(
                ParamConverter.buildFaceSNParam(activity.authRequest));
        // A failed lookup reports code -1 with resp appended to the 100514 prefix, and capture
        // never starts.
        if (!activity.isSuccess(res)) {
            Bundle bundle = new Bundle();
            bundle.putString("errorCode", "100514" + res.getString("resp"));
            bundle.putString("errorDesc", res.getString("msg"));
            String result = res.getString("msg") + "[" + res.getString("resp") + "]";
            activity.showToast(result);
            activity.sendResult(-1, bundle);
            return;
        }
        // Thread.interrupted also clears the flag, and an interrupt that arrives during the lookup
        // ends the task without sending any result.
        if (Thread.interrupted()) {
            return;
        }
        // On success the "msg" entry holds the UPSCAGetFaceSNResult object, not a text message.
        UPSCAGetFaceSNResult result = (UPSCAGetFaceSNResult) res.getSerializable("msg");
        UPBioManager manager = UPBioManager.with(activity);
        manager.setConfigure(UPTsmMessageFactory.getFaceSDKMode());

        manager.commonFaceCollect(activity, ParamConverter.buildFaceCollectParams(result),
                new FaceCollectCallback(this, result));
    }
}
