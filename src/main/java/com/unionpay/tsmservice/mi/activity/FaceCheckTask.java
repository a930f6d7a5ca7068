/*
 * Background job that sends the collected face data for verification and posts the provider's raw
 * response to the activity as code 13. The request starts from the activity's request. Its
 * encrypted data is the activity's biz info and the payload joined by a pipe, passed through eSCP.
 */
package com.unionpay.tsmservice.mi.activity;

import android.os.Bundle;

import com.unionpay.tsm.data.param.UPAddonFaceCheckParam;
import com.unionpay.tsm.sca.UPSCAProvider;
import com.unionpay.tsmservice.mi.utils.IJniInterface;
import com.unionpay.tsmservice.mi.utils.ParamConverter;
import com.unionpay.tsmservice.mi.utils.UPLog;

class FaceCheckTask implements Runnable {
    final String payload;
    final BaseAuthActivity activity;
    final String sn;

    FaceCheckTask(BaseAuthActivity activity, String payload, String sn) {
        this.activity = activity;
        this.payload = payload;
        this.sn = sn;
    }

    @Override
    public void run() {
        UPAddonFaceCheckParam checkParam = ParamConverter.buildFaceCheckParam(this.activity.request);
        // For biz info "A" and payload "B", the plain text is "A|B".
        String encryptMsg = this.activity.getBizInfo() + "|" + this.payload;
        UPLog.d("encryptMsg built");
        encryptMsg = IJniInterface.eSCP(encryptMsg);
        checkParam.setEncryptData(encryptMsg);
        checkParam.setSN(this.sn);
        Bundle result = UPSCAProvider.INSTANCE.faceCheck(checkParam);
        this.activity.sendResult(13, result);
    }
}
