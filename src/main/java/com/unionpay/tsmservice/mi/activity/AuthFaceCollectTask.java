/*
 * Runs one face collection on the given activity. It configures UPBioManager, builds the
 * collection parameters from the SN result, and registers an AuthFaceCollectListener that posts
 * the outcome back to the same activity.
 */
package com.unionpay.tsmservice.mi.activity;

import com.unionpay.liveness.utils.UPBioManager;
import com.unionpay.tsm.data.io.result.UPSCAGetFaceSNResult;
import com.unionpay.tsm.utils.UPTsmMessageFactory;
import com.unionpay.tsmservice.mi.utils.ParamConverter;

/**
 * Starts face collection with the SN result kept for the listener to read.
 */
class AuthFaceCollectTask implements Runnable {
    final BaseAuthActivity activity;
    /**
     * Read again by the listener on success, so one object feeds both the collection parameters
     * and the reported bioSn.
     */
    final UPSCAGetFaceSNResult result;

    AuthFaceCollectTask(BaseAuthActivity activity, UPSCAGetFaceSNResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        UPBioManager manager = UPBioManager.with(this.activity);
        // The SDK mode is set before collection starts.
        manager.setConfigure(UPTsmMessageFactory.getFaceSDKMode());
        manager.commonFaceCollect(this.activity, ParamConverter.buildFaceCollectParams(this.result), new AuthFaceCollectListener(this));
    }
}
