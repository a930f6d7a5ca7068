/*
 * Gson type token for UPSCAGetFaceSNResult, so UPSCAProvider can parse face serial-number response
 * JSON into that class.
 */
package com.unionpay.tsm.sca;

import com.google.gson.reflect.TypeToken;
import com.unionpay.tsm.data.io.result.UPSCAGetFaceSNResult;

class FaceSNResultType extends TypeToken<UPSCAGetFaceSNResult> {
    final UPSCAProvider provider;

    FaceSNResultType(UPSCAProvider instance) {
        provider = instance;
    }
}
