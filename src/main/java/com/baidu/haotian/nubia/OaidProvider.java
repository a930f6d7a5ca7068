/*
 * Reads the OAID from the identity content provider. init stores the Context, creates the URI
 * holder and calls onReady right away, before any query runs. getId calls the provider method
 * "getOAID" with this app's package name. It keeps a non-empty result for later calls. getId needs
 * init to have run first: with no Context the query fails inside the try, and null is returned.
 */
package com.baidu.haotian.nubia;

import android.content.ContentProviderClient;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haotian.oaid.IdCallback;
import com.baidu.haotian.oaid.IdInitializer;

public class OaidProvider implements IdInitializer {
    /**
     * Set by init. getId depends on it for the package name and the ContentResolver.
     */
    public Context context = null;
    public IdentityUri identity = null;
    /**
     * Cached id. It is reused only when non-empty.
     */
    public String oaid;

    @Override
    public void init(Context con, IdCallback cb) {
        context = con;
        identity = new IdentityUri();

        if (cb != null) {
            cb.onReady();
        }
    }

    @Override
    public String getId() {
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }

        Bundle bundle = null;
        ContentProviderClient client =null;
        try {
            String pkgName = context.getPackageName();
            // Below API 17 the call goes through the resolver. From 17 on, an unstable client is
            // acquired so that a crash of the provider process does not take this one down.
            if (Build.VERSION.SDK_INT < 17) {
                bundle = context.getContentResolver().call(identity.uri, "getOAID", pkgName, null);
            } else {
                client = context.getContentResolver().acquireUnstableContentProviderClient(identity.uri);
                if (client != null) {
                    bundle = client.call("getOAID", pkgName, null);
                }
            }
        } catch (Throwable ignored) {
        } finally {
            try {
                if (client != null) {
                    // The client is freed in finally on every path. From API 24 on this uses
                    // close, and before that release.
                    if (Build.VERSION.SDK_INT >= 24) {
                        client.close();
                    } else {
                        client.release();
                    }
                }
            } catch (Throwable th) {
            }
        }

        String oaid1;
        if (bundle != null) {
            try {
                // Code 0 means the value is under "id". Any other or missing code yields null,
                // so the id is fetched again on a later call.
                int code = bundle.getInt("code", -1);
                oaid1 = code == 0 ? bundle.getString("id") : null;
            } catch (Throwable ignored) {
                oaid1 = null;
            }
        } else {
            oaid1 = null;
        }
        // A null result also replaces the cache, so the next getId queries the provider again.
        this.oaid = oaid1;
        return oaid1;
    }
}
