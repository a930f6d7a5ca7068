/*
 * Gives Gson the type UPResponseHead as a reusable type token.
 */
package com.unionpay.tsm;

import com.google.gson.reflect.TypeToken;
import com.unionpay.tsm.data.io.UPResponseHead;

final class ResponseHeadTypeToken extends TypeToken<UPResponseHead> {

}
