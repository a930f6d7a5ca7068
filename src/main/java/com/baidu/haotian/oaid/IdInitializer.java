/*
 * IdentifierClient calls init once per process, then getId on each request, turning null into "".
 */
package com.baidu.haotian.oaid;

import android.content.Context;

/**
 * A vendor's advertising-id (OAID) source.
 */
public interface IdInitializer {
    void init(Context context, IdCallback callback);

    String getId();
}
