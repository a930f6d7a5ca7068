/*
 * Gives Gson the full type UPResponse<UPAddonSeIdResult>, read from this subclass's generic
 * superclass, and keeps the requester passed in.
 */
package com.unionpay.tsm;

import com.google.gson.reflect.TypeToken;
import com.unionpay.tsm.data.io.UPResponse;
import com.unionpay.tsm.data.io.result.UPAddonSeIdResult;

class SeIdResponseTypeToken extends TypeToken<UPResponse<UPAddonSeIdResult>> {
    final UPTsmBaseRequester client;

    SeIdResponseTypeToken(UPTsmBaseRequester client) {
        this.client = client;
    }
}
