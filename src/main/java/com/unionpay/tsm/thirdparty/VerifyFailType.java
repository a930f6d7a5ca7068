/*
 * Gson TypeToken subclass that keeps the BaseVerifyPhoneResult<VerifyPhoneResultData> type
 * argument at runtime, for parsing failure replies from the phone check.
 */
package com.unionpay.tsm.thirdparty;

import com.google.gson.reflect.TypeToken;
import com.unionpay.tsm.data.io.thirdparty.verifyphone.BaseVerifyPhoneResult;
import com.unionpay.tsm.data.io.thirdparty.verifyphone.VerifyPhoneResultData;

class VerifyFailType extends TypeToken<BaseVerifyPhoneResult<VerifyPhoneResultData>> {
    final ThirdPartyServiceProvider provider;

    VerifyFailType(ThirdPartyServiceProvider provider) {
        this.provider = provider;
    }
}
