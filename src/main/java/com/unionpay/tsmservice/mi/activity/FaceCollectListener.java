/*
 * Receives the outcome of the liveness face collection started by FaceSnInfoRunnable and reports
 * it to the activity through sendHandlerMessage. Cancel sends 2, and failure sends -1 with the SDK
 * error. On success it signals completion to the SDK and builds a face-check parameter from the
 * activity's request. It then sends encrypted identity and photo-token data, together with the
 * face serial number, to the provider and maps the reply to code 1, 3, -1 or 4.
 */
package com.unionpay.tsmservice.mi.activity;

import android.os.Bundle;

import com.unionpay.liveness.data.bean.CommonFaceCollectCancel;
import com.unionpay.liveness.data.bean.CommonFaceCollectFail;
import com.unionpay.liveness.data.bean.CommonFaceCollectSuccess;
import com.unionpay.liveness.listener.IFaceCollectListener;
import com.unionpay.tsm.data.io.result.UPSCAFaceCheckResult;
import com.unionpay.tsm.data.io.result.UPSCAGetFaceSNResult;
import com.unionpay.tsm.data.param.UPAddonFaceCheckParam;
import com.unionpay.tsm.sca.UPSCAProvider;
import com.unionpay.tsmservice.mi.utils.IJniInterface;
import com.unionpay.tsmservice.mi.utils.ParamConverter;
import com.unionpay.tsmservice.mi.utils.UPLog;

class FaceCollectListener implements IFaceCollectListener<CommonFaceCollectSuccess, CommonFaceCollectFail, CommonFaceCollectCancel> {
    final FaceSnInfoRunnable runnable;
    final UPSCAGetFaceSNResult faceSnResult;

    FaceCollectListener(FaceSnInfoRunnable runnable, UPSCAGetFaceSNResult result) {
        this.runnable = runnable;
        this.faceSnResult = result;
    }

    @Override
    public void onCancel(CommonFaceCollectCancel commonFaceCollectCancel) {
        UPLog.d("onFace check cancel");
        runnable.activity.sendHandlerMessage(2, "");
    }

    @Override
    public void onFail(CommonFaceCollectFail commonFaceCollectFail) {
        UPLog.d("onFace check error, error code is " + commonFaceCollectFail.getErrCode()
                + " errorMsg is " + commonFaceCollectFail.getErrMsg());
        // errMsg "x" with errCode 12 gives "xFACE[12]". The FACE prefix sets SDK errors apart from
        // server codes, which appear as plain "msg[resp]".
        String msg = commonFaceCollectFail.getErrMsg() + "FACE[" + commonFaceCollectFail.getErrCode() + "]";
        runnable.activity.sendHandlerMessage(-1, msg);
    }

    @Override
    public void onSuccess(CommonFaceCollectSuccess commonFaceCollectSuccess) {
        UPLog.d("onFace check success");

        // Completion is signalled to the collection SDK before the server check starts.
        commonFaceCollectSuccess.getBioCompletionListener().onBioCompletion();
        UPAddonFaceCheckParam param = ParamConverter.buildFaceCheckParam(this.runnable.activity.request);
        // The plain text is the user identity and the photo token joined by "|". Only the eSCP
        // output of this text goes into the parameter.
        String encryptMsg = this.runnable.activity.getUserIdentity()
                + "|" + commonFaceCollectSuccess.getPhotoToken();
        UPLog.d("encryptMsg is ready");

        param.setEncryptData(IJniInterface.eSCP(encryptMsg));
        param.setSN(faceSnResult.getBioSn());
        Bundle bundle = UPSCAProvider.INSTANCE.faceCheck(param);
        // Order matters: success sends 1, then the 1003 test sends 3 with msg[resp]. A response
        // that isRetryResponse rejects sends -1, and only the rest send 4 with a session code.
        if (this.runnable.activity.isSuccessResponse(bundle)) {
            this.runnable.activity.sendHandlerMessage(1, "");
            return;
        }

        String msg = bundle.getString("msg") + "[" + bundle.getString("resp") + "]";
        if (this.runnable.activity.isCode1003Response(bundle)) {
            this.runnable.activity.sendHandlerMessage(3, msg);
            return;
        }

        if (!this.runnable.activity.isRetryResponse(bundle)) {
            this.runnable.activity.sendHandlerMessage(-1, msg);
            return;
        }

        UPSCAFaceCheckResult originObj = null;
        if (bundle != null) {
            originObj = (UPSCAFaceCheckResult) bundle.getSerializable("originObj");
        }
        String sessionCode = "";
        // The session code comes from the UPSCAFaceCheckResult under originObj, or stays empty
        // when that object is missing.
        if (originObj != null) {
            sessionCode = originObj.getSessionCode();

        }

        this.runnable.activity.sendHandlerMessage(4, sessionCode);
    }
}
