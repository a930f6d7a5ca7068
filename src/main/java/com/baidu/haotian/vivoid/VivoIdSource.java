/*
 * init creates a reader and registers VivoIdObserver on the id uri, but only when the system
 * property reports support. It then signals the callback immediately. getId serves the cached id
 * and queries the reader only while the cache is null or empty.
 */
package com.baidu.haotian.vivoid;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.haotian.oaid.IdCallback;
import com.baidu.haotian.oaid.IdInitializer;
import com.baidu.haotian.env.SystemPropertyReader;

public class VivoIdSource implements IdInitializer {

    public VivoIdReader reader;
    public String cachedOaid;
    public VivoIdObserver observer;

    @Override
    public void init(Context context, IdCallback idCallback) {
        reader = new VivoIdReader(context);
        String state = SystemPropertyReader.getSystemProperty("persist.sys.identifierid.supported", "0");
        // When the property is absent, its default "0" skips registration, so only getId fills the
        // cache.
        if ("1".equals(state)) {
            observer = new VivoIdObserver(this);
            context.getContentResolver().registerContentObserver(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/" + "OAID"), true, observer);
        }

        if (idCallback != null) {
            idCallback.onReady();
        }
    }

    @Override
    public String getId() {
        if (TextUtils.isEmpty(cachedOaid)) {
            cachedOaid = reader.queryId(0, null);
        }
        return cachedOaid;
    }

}
