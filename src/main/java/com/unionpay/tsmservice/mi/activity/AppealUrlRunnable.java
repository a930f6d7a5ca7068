/*
 * Runs on a worker thread to fetch an appeal page URL. It builds a parameter from the session
 * code, the back URL and the user and merchant IDs of the activity's request, then calls the
 * provider. The outcome goes back through the activity's sendHandlerMessage: code 5 with the URL
 * on success, or -1 with a "msg[resp]" text on failure.
 */
package com.unionpay.tsmservice.mi.activity;

import android.os.Bundle;

import com.unionpay.tsm.data.io.result.UPSCAGetAppealUrlResult;
import com.unionpay.tsm.data.param.UPAddonGetAppealUrlParam;
import com.unionpay.tsm.sca.UPSCAProvider;
import com.unionpay.tsmservice.mi.utils.IJniInterface;

class AppealUrlRunnable implements Runnable {
    final RealNameAuthActivity activity;
    final String sessionCode;
    final String backUrl;

    AppealUrlRunnable(RealNameAuthActivity activity, String sessionCode, String backUrl) {
        this.activity = activity;
        this.sessionCode = sessionCode;
        this.backUrl = backUrl;
    }

    @Override
    public void run() {
        UPAddonGetAppealUrlParam param = new UPAddonGetAppealUrlParam();
        // The session code passes through IJniInterface.eSCP before it is set, while the back URL
        // is passed as given.
        param.setSessionCode(IJniInterface.eSCP(this.sessionCode));
        param.setBackUrl(backUrl);
        param.setUserId(this.activity.request.getUserId());
        param.setMerchantId(this.activity.request.getMerchantId());
        Bundle appealUrlResult = UPSCAProvider.INSTANCE.getAppealUrl(param);
        String appealUrl;
        int code;
        if (!this.activity.isSuccessResponse(appealUrlResult)) {
            appealUrl = appealUrlResult.getString("msg") + "[" + appealUrlResult.getString("resp") + "]";
            code = -1;
        } else {
            // A successful bundle with no serializable under "msg" still reports code 5, but with
            // an empty URL.
            appealUrl = "";
            UPSCAGetAppealUrlResult appealUrlInfo = (UPSCAGetAppealUrlResult) appealUrlResult.getSerializable("msg");
            if (appealUrlInfo != null) {
                appealUrl = appealUrlInfo.getAppealUrl();
            }
            code = 5;
        }

        this.activity.sendHandlerMessage(code, appealUrl);
    }
}
