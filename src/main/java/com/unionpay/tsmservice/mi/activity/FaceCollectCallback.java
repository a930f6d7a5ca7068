/*
 * Receives the outcome of the liveness capture started by FaceCollectTask and turns it into a
 * result code for RealNameFaceActivity.sendResult. The codes are 1 after a passing server face
 * check, 2 on cancel, 3 on capture failure and 4 when the server rejects the check. Each failure
 * path puts errorCode and errorDesc in a bundle, which the activity's onDestroy forwards to the
 * caller, and shows a toast of the message with its code in brackets. The face SN result captured
 * from the task supplies the serial number sent with the check.
 */
package com.unionpay.tsmservice.mi.activity;

import android.os.Bundle;

import com.unionpay.liveness.data.bean.CommonFaceCollectCancel;
import com.unionpay.liveness.data.bean.CommonFaceCollectFail;
import com.unionpay.liveness.data.bean.CommonFaceCollectSuccess;
import com.unionpay.liveness.listener.IFaceCollectListener;
import com.unionpay.tsm.data.io.result.UPSCAGetFaceSNResult;
import com.unionpay.tsm.data.param.UPAddonFaceCheckParam;
import com.unionpay.tsm.sca.UPSCAProvider;
import com.unionpay.tsmservice.mi.utils.IJniInterface;
import com.unionpay.tsmservice.mi.utils.ParamConverter;
import com.unionpay.tsmservice.mi.utils.UPLog;

class FaceCollectCallback implements IFaceCollectListener<CommonFaceCollectSuccess,
        CommonFaceCollectFail, CommonFaceCollectCancel> {

    final FaceCollectTask task;
    final UPSCAGetFaceSNResult result;

    FaceCollectCallback(FaceCollectTask task, UPSCAGetFaceSNResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void onCancel(CommonFaceCollectCancel commonFaceCollectCancel) {
        UPLog.d("onFace check cancel");
        Bundle bundle = new Bundle();
        // The bundle stays empty because onDestroy maps code 2 to a fixed error and never reads
        // the bundle for it.
        task.activity.sendResult(2, bundle);
    }

    @Override
    public void onFail(CommonFaceCollectFail commonFaceCollectFail) {
        UPLog.d("onFace check error, error code is "
                + commonFaceCollectFail.getErrCode()
                + " errorMsg is "
                + commonFaceCollectFail.getErrMsg());
        Bundle data = new Bundle();
        // The SDK error code is appended as text to the 100515 prefix, so an error code of 7
        // yields "1005157".
        data.putString("errorCode", "100515" + commonFaceCollectFail.getErrCode());
        data.putString("errorDesc", commonFaceCollectFail.getErrMsg());
        String result = commonFaceCollectFail.getErrMsg() + "["
                + commonFaceCollectFail.getErrCode() + "]";
        task.activity.showToast(result);
        task.activity.sendResult(3, data);
    }

    @Override
    public void onSuccess(CommonFaceCollectSuccess commonFaceCollectSuccess) {
        UPLog.d("onFace check success");
        // Notifies the capture SDK's completion listener before the server check is made.
        commonFaceCollectSuccess.getBioCompletionListener().onBioCompletion();
        UPAddonFaceCheckParam req = ParamConverter.buildFaceCheckParam(task.activity.authRequest);
        String encryptMsg = commonFaceCollectSuccess.getPhotoToken();
        UPLog.d("encryptMsg received");
        // The photo token goes through the native eSCP routine before it is set as the request's
        // encrypted data.
        req.setEncryptData(IJniInterface.eSCP(encryptMsg));
        // Uses the bio SN from the getFaceSNInfo result the task fetched, so the check refers to
        // that same lookup.
        req.setSN(result.getBioSn());
        Bundle res = UPSCAProvider.INSTANCE.faceCheck(req);

        // Only a resp of "0000" counts as success.
        if (task.activity.isSuccess(res)) {
            Bundle bundle = new Bundle();
            task.activity.sendResult(1, bundle);
        } else {
            Bundle bundle = new Bundle();
            // A resp of "1003" maps to the fixed code "1005141003", and any other resp is appended
            // to the 100514 prefix, so resp "2001" gives "1005142001".
            String code = RealNameFaceActivity.checkFaceFailed(task.activity, res)
                    ? "1005141003" : "100514" + res.getString("resp");
            bundle.putString("errorCode", code);
            bundle.putString("errorDesc", res.getString("msg"));
            task.activity.showToast(res.getString("msg") + "[" + res.getString("resp") + "]");
            task.activity.sendResult(4, bundle);
        }
    }
}
