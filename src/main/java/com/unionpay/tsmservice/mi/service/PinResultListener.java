/*
 * Turns a PIN-encryption result bundle into a reply for the calling host. On errorCode 10000 it
 * wraps encryptData in a PinRequestResult, has the TsmMiService owner build the response string
 * for the source package, and sends it with message id 8. Any other code becomes an ErrorResult
 * built from 10045, 0 and the original code, sent through sendErrorResult with the same id.
 */
package com.unionpay.tsmservice.mi.service;

import android.os.Bundle;

import com.unionpay.tsm.utils.Logger;
import com.unionpay.tsmservice.mi.result.PinRequestResult;
import com.unionpay.tsmservice.mi.utils.ResultCallback;

@SuppressWarnings("deprecation")
class PinResultListener implements ResultCallback {

    /**
     * manager
     */
    final TsmMiService owner;

    /**
     * 构造方法
     */
    PinResultListener(TsmMiService serv) {
        owner = serv;
    }

    @Override
    public void onResult(Bundle bundle) {
        // hostPackageName and callback are echoed from the incoming bundle, so the reply reaches
        // the same registered callback.
        Bundle response = bundle;
        String errorCode = response.getString("errorCode");
        String srcPackageName = response.getString("srcPackageName");
        String hostPackageName = response.getString("hostPackageName");
        String callback = response.getString("callback");
        if ("10000".equals(errorCode)) {
            Bundle result = new Bundle();
            String pin = response.getString("encryptData");
            Logger.debug("manager encryptPin");
            final PinRequestResult data = new PinRequestResult();
            Bundle resultData = new Bundle();
            resultData.putString("encryptData", pin);
            data.setResultData(resultData);
            String pinResult = owner.buildPinResponse(srcPackageName, data);
            result.putString("errorCode", "10000");
            result.putString("result", pinResult);
            owner.sendResult(8, hostPackageName, callback, result);
        } else {
            ErrorResult errorResult = new ErrorResult("10045", "0", errorCode);
            owner.sendErrorResult(8, hostPackageName, callback, errorResult.toBundle());
        }
    }
}
