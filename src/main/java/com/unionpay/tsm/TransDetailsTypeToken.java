/*
 * Gives Gson the type UPAddonGetTransDetailsResult as a reusable type token.
 */
package com.unionpay.tsm;

import com.google.gson.reflect.TypeToken;
import com.unionpay.tsm.data.io.result.UPAddonGetTransDetailsResult;

final class TransDetailsTypeToken extends TypeToken<UPAddonGetTransDetailsResult> {

}
