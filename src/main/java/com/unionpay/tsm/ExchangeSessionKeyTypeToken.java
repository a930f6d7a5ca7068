/*
 * Gives Gson the full type UPResponse<UPAddonExchangeSessionKeyResult>, read from this subclass's
 * generic superclass.
 */
package com.unionpay.tsm;

import com.google.gson.reflect.TypeToken;
import com.unionpay.tsm.data.io.UPResponse;
import com.unionpay.tsm.data.io.result.UPAddonExchangeSessionKeyResult;

final class ExchangeSessionKeyTypeToken extends TypeToken<UPResponse<UPAddonExchangeSessionKeyResult>> {

}
