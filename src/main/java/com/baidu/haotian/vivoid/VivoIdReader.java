/*
 * Maps an id type to a content uri on the vendor id provider: type 0 has no suffix, while types 1
 * and 2 append str. It returns the value column of the first row, or null when the query gives no
 * cursor or no rows.
 */
package com.baidu.haotian.vivoid;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class VivoIdReader {

    public Context context;

    public VivoIdReader(Context context) {
        this.context = context;
    }

    public String queryId(int i, String str) {
        Uri uri;
        switch (i) {
            case 0:
                uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
                break;
            case 1:
                uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/VAID_" + str);
                break;
            case 2:
                uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/AAID_" + str);
                break;
            default:
                uri = null;
                break;
        }
        // Nothing here catches query or cursor errors, so callers see them.
        Cursor query = context.getContentResolver().query(uri, null, null, null, null);
        String str2 = null;
        if (query != null) {
            if (query.moveToNext()) {
                str2 = query.getString(query.getColumnIndex("value"));
            }
            query.close();
        }
        return str2;
    }

}
