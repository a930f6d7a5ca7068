/*
 * Runs on a worker thread to fetch face serial-number info for the activity's request. On success
 * it launches the liveness face collection, with a FaceCollectListener that carries the result
 * forward. A failed fetch reports -1 with "msg[resp]" through sendHandlerMessage.
 */
package com.unionpay.tsmservice.mi.activity;

import android.os.Bundle;

import com.unionpay.liveness.utils.UPBioManager;
import com.unionpay.tsm.data.io.result.UPSCAGetFaceSNResult;
import com.unionpay.tsm.sca.UPSCAProvider;
import com.unionpay.tsm.utils.UPTsmMessageFactory;
import com.unionpay.tsmservice.mi.utils.ParamConverter;

class FaceSnInfoRunnable implements Runnable {
    final RealNameAuthActivity activity;

    FaceSnInfoRunnable(RealNameAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bundle bundle = UPSCAProvider.INSTANCE.getFaceSNInfo(ParamConverter.buildFaceSNParam(this.activity.request));
        if (!this.activity.isSuccessResponse(bundle)) {
            String msg = bundle.getString("msg") + "[" + bundle.getString("resp") + "]";
            this.activity.sendHandlerMessage(-1, msg);
            return;
        }

        // Thread.interrupted also clears the flag. An interrupt during the fetch ends the task
        // here without a message, before collection starts.
        if (Thread.interrupted()) {
            return;
        }

        UPSCAGetFaceSNResult faceSnResult = (UPSCAGetFaceSNResult) bundle.getSerializable("msg");
        UPBioManager manager = UPBioManager.with(this.activity);
        // The face SDK mode is taken from UPTsmMessageFactory and applied to the manager before
        // collection starts.
        manager.setConfigure(UPTsmMessageFactory.getFaceSDKMode());
        manager.commonFaceCollect(this.activity,
                ParamConverter.buildFaceCollectParams(faceSnResult),
                new FaceCollectListener(this, faceSnResult));
    }
}
