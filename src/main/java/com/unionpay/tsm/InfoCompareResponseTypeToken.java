/*
 * Gives Gson the full type UPResponse<UPInfoCompareResult>, read from this subclass's generic
 * superclass, and keeps the requester passed in.
 */
package com.unionpay.tsm;

import com.google.gson.reflect.TypeToken;
import com.unionpay.tsm.data.io.UPResponse;
import com.unionpay.tsm.data.io.result.UPInfoCompareResult;

class InfoCompareResponseTypeToken extends TypeToken<UPResponse<UPInfoCompareResult>> {
    final UPTsmBaseRequester client;

    InfoCompareResponseTypeToken(UPTsmBaseRequester client) {
        this.client = client;
    }
}
