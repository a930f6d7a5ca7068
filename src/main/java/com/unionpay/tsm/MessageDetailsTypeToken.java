/*
 * Gives Gson the type UPAddonGetMessageDetailsResult as a reusable type token.
 */
package com.unionpay.tsm;

import com.google.gson.reflect.TypeToken;
import com.unionpay.tsm.data.io.result.UPAddonGetMessageDetailsResult;

final class MessageDetailsTypeToken extends TypeToken<UPAddonGetMessageDetailsResult> {

}
