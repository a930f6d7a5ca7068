/*
 * Refreshes the source's cached id from its reader whenever the observed content uri reports a
 * change.
 */
package com.baidu.haotian.vivoid;

import android.database.ContentObserver;

public class VivoIdObserver extends ContentObserver {

    public VivoIdSource source;

    public VivoIdObserver(VivoIdSource vivoIdSource) {
        // With a null handler, onChange is delivered on a binder thread.
        super(null);
        source = vivoIdSource;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (source != null) {
            source.cachedOaid = source.reader.queryId(0, null);
        }
    }
}
