/*
 * Gives Gson the full type UPResponse<UPApduTaskResult>, read from this subclass's generic
 * superclass, and keeps the requester passed in.
 */
package com.unionpay.tsm;

import com.google.gson.reflect.TypeToken;
import com.unionpay.tsm.data.io.UPResponse;
import com.unionpay.tsm.data.io.result.UPApduTaskResult;

class ApduResponseTypeToken extends TypeToken<UPResponse<UPApduTaskResult>> {
    final UPTsmBaseRequester client;

    ApduResponseTypeToken(UPTsmBaseRequester client) {
        this.client = client;
    }
}
