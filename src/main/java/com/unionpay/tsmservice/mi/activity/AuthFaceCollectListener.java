/*
 * Receives the outcome of one face collection started by AuthFaceCollectTask and answers it with a
 * single sendResult on the task's activity. Cancel adds nothing, failure adds the SDK's error code
 * and message, and success adds the photo token plus the bioSn of the SN result the task holds.
 * The listener reaches the activity and the SN result only through owner, so both task fields must
 * be set before collection starts, which the task's constructor ensures.
 */
package com.unionpay.tsmservice.mi.activity;

import android.os.Bundle;

import com.unionpay.liveness.data.bean.CommonFaceCollectCancel;
import com.unionpay.liveness.data.bean.CommonFaceCollectFail;
import com.unionpay.liveness.data.bean.CommonFaceCollectSuccess;
import com.unionpay.liveness.listener.IFaceCollectListener;
import com.unionpay.tsmservice.mi.utils.UPLog;

/**
 * Maps face collection outcomes to AuthMessageHandler codes 2, 3 and 12.
 */
class AuthFaceCollectListener implements IFaceCollectListener<CommonFaceCollectSuccess, CommonFaceCollectFail, CommonFaceCollectCancel> {
    /**
     * Shared task: its activity receives every result, and its SN result supplies bioSn on
     * success.
     */
    final AuthFaceCollectTask owner;

    AuthFaceCollectListener(AuthFaceCollectTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(CommonFaceCollectCancel cancel) {
        // Code 2 only hides loading; the empty Bundle carries nothing.
        UPLog.d("onFace check cancel");
        Bundle bundle = new Bundle();
        this.owner.activity.sendResult(2, bundle);
    }

    @Override
    public void onFail(CommonFaceCollectFail fail) {
        // "resp" and "msg" are the keys the code-3 toast reads.
        UPLog.d("onFace check error, error code is " + fail.getErrCode() + " errorMsg is " + fail.getErrMsg());
        Bundle bundle = new Bundle();
        bundle.putString("resp", fail.getErrCode());
        bundle.putString("msg", fail.getErrMsg());
        this.owner.activity.sendResult(3, bundle);
    }

    @Override
    public void onSuccess(CommonFaceCollectSuccess success) {
        UPLog.d("onFace check success");
        // The completion listener is notified before the result is posted.
        success.getBioCompletionListener().onBioCompletion();
        Bundle bundle = new Bundle();
        bundle.putString("PhotoToken", success.getPhotoToken());
        // bioSn comes from the SN result this collection was started with, which pairs the photo
        // token with it.
        bundle.putString("bioSn", this.owner.result.getBioSn());
        this.owner.activity.sendResult(12, bundle);
    }
}
