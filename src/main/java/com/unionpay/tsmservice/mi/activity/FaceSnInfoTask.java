/*
 * Background job that fetches face SN info for the activity's request from the SCA provider and
 * posts the Bundle unchanged to the activity as code 11.
 */
package com.unionpay.tsmservice.mi.activity;

import android.os.Bundle;

import com.unionpay.tsm.sca.UPSCAProvider;
import com.unionpay.tsmservice.mi.utils.ParamConverter;

class FaceSnInfoTask implements Runnable {
    final BaseAuthActivity activity;

    FaceSnInfoTask(BaseAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bundle faceSnInfo = UPSCAProvider.INSTANCE.getFaceSNInfo(ParamConverter.buildFaceSNParam(this.activity.request));
        this.activity.sendResult(11, faceSnInfo);
    }
}
