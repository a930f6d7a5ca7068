/*
 * Gives Gson the full type UPResponse<UPAddonGetSeAppListResult>, read from this subclass's
 * generic superclass, and keeps the requester passed in.
 */
package com.unionpay.tsm;

import com.google.gson.reflect.TypeToken;
import com.unionpay.tsm.data.io.UPResponse;
import com.unionpay.tsm.data.io.result.UPAddonGetSeAppListResult;

class AppListResponseTypeToken extends TypeToken<UPResponse<UPAddonGetSeAppListResult>> {
    final UPTsmBaseRequester client;

    AppListResponseTypeToken(UPTsmBaseRequester client) {
        this.client = client;
    }
}
