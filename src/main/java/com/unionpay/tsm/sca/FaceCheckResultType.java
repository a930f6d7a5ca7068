/*
 * Gson type token for UPSCAFaceCheckResult, so UPSCAProvider can parse face check response JSON
 * into that class.
 */
package com.unionpay.tsm.sca;

import com.google.gson.reflect.TypeToken;
import com.unionpay.tsm.data.io.result.UPSCAFaceCheckResult;

class FaceCheckResultType extends TypeToken<UPSCAFaceCheckResult> {
    final UPSCAProvider provider;

    FaceCheckResultType(UPSCAProvider instance) {
        provider = instance;
    }
}
