/*
 * Gson TypeToken subclass that keeps the BaseVerifyPhoneResult<VerifyPhoneResultData> type
 * argument at runtime, for parsing success replies from the phone check.
 */
package com.unionpay.tsm.thirdparty;

import com.google.gson.reflect.TypeToken;
import com.unionpay.tsm.data.io.thirdparty.verifyphone.BaseVerifyPhoneResult;
import com.unionpay.tsm.data.io.thirdparty.verifyphone.VerifyPhoneResultData;

class VerifyResultType extends TypeToken<BaseVerifyPhoneResult<VerifyPhoneResultData>> {
    final ThirdPartyServiceProvider provider;

    VerifyResultType(ThirdPartyServiceProvider provider) {
        this.provider = provider;
    }
}
