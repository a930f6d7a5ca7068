/*
 * Background job that asks the SCA provider for an appeal URL and reports the outcome to the auth
 * activity through sendResult. A failed response is forwarded unchanged as code 3. On success the
 * URL is unpacked and resent as code 5, which AuthMessageHandler turns into openAppealPage.
 */
package com.unionpay.tsmservice.mi.activity;

import android.os.Bundle;

import com.unionpay.tsm.data.io.result.UPSCAGetAppealUrlResult;
import com.unionpay.tsm.data.param.UPAddonGetAppealUrlParam;
import com.unionpay.tsm.sca.UPSCAProvider;
import com.unionpay.tsmservice.mi.utils.IJniInterface;

class AppealUrlTask implements Runnable {
    final BaseAuthActivity activity;
    final String backUrl;
    final String sessionCode;

    AppealUrlTask(BaseAuthActivity activity, String sessionCode, String backUrl) {
        this.activity = activity;
        this.sessionCode = sessionCode;
        this.backUrl = backUrl;
    }

    @Override
    public void run() {
        UPAddonGetAppealUrlParam param = new UPAddonGetAppealUrlParam();
        // The session code goes through IJniInterface.eSCP before it enters the request, while the
        // back URL and ids are passed as they are.
        param.setSessionCode(IJniInterface.eSCP(this.sessionCode));
        param.setBackUrl(this.backUrl);
        param.setUserId(this.activity.request.getUserId());
        param.setMerchantId(this.activity.request.getMerchantId());
        Bundle res = UPSCAProvider.INSTANCE.getAppealUrl(param);
        if (!this.activity.isSuccess(res)) {
            this.activity.sendResult(3, res);
        } else {
            UPSCAGetAppealUrlResult appealResult = (UPSCAGetAppealUrlResult)res.getSerializable("msg");
            // A missing result object yields an empty string instead of a null msg entry.
            String appealUrl = appealResult != null?appealResult.getAppealUrl():"";
            Bundle bundle = new Bundle();
            bundle.putString("msg", appealUrl);
            this.activity.sendResult(5, bundle);
        }
    }
}
