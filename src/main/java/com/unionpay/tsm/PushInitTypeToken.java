/*
 * Gives Gson the type UPAddonPushInitResult as a reusable type token.
 */
package com.unionpay.tsm;

import com.google.gson.reflect.TypeToken;
import com.unionpay.tsm.data.io.result.UPAddonPushInitResult;

final class PushInitTypeToken extends TypeToken<UPAddonPushInitResult> {

}
