/*
 * Gives Gson the full type UPResponse<UPAddonInitResult>, read from this subclass's generic
 * superclass.
 */
package com.unionpay.tsm;

import com.google.gson.reflect.TypeToken;
import com.unionpay.tsm.data.io.UPResponse;
import com.unionpay.tsm.data.io.result.UPAddonInitResult;

final class InitResponseTypeToken extends TypeToken<UPResponse<UPAddonInitResult>> {

}
