/*
 * Gson type token for UPSCAGetAppealUrlResult, so UPSCAProvider can parse appeal URL response JSON
 * into that class.
 */
package com.unionpay.tsm.sca;

import com.google.gson.reflect.TypeToken;
import com.unionpay.tsm.data.io.result.UPSCAGetAppealUrlResult;

class AppealUrlResultType extends TypeToken<UPSCAGetAppealUrlResult> {
    final UPSCAProvider provider;

    AppealUrlResultType(UPSCAProvider instance) {
        provider = instance;
    }
}
