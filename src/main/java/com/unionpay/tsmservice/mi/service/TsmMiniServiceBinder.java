/*
 * Serves the mini binder interface: commonInterface works out the calling package from the Binder
 * caller uid and an optional JSON extra, computes a hash string for that package and passes the
 * request to dispatchRequest. Only requests whose JSON params carry interfaceId 4001 are accepted,
 * and these register the client callback with the PayStatusDispatcher built in the constructor.
 * Results are integer codes: 0 means accepted, -3 bad input or an unresolved caller, -5 no
 * packages for the uid, and -6 an unsupported interface.
 */
package com.unionpay.tsmservice.mi.service;

import android.content.Context;
import android.os.Binder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.unionpay.tsmservice.mi.mini.ITsmCallback;
import com.unionpay.tsmservice.mi.mini.ITsmProgressCallback;
import com.unionpay.tsmservice.mi.mini.ITsmServiceMini;
import com.unionpay.tsmservice.mi.utils.UPLog;
import com.unionpay.tsmservice.mi.utils.UPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TsmMiniServiceBinder extends ITsmServiceMini.Stub {
    protected Context context;
    private final PayStatusDispatcher requestHandler;

    public TsmMiniServiceBinder(Context context2) {
        this.context = context2;
        this.requestHandler = new PayStatusDispatcher(context2);
    }

    /**
     * A uid can map to several packages. With exactly one, that package is returned as long as any
     * non-empty extra is valid JSON. With several, the packageName field of extra must name one of
     * them: for [a.x, b.y], {"packageName":"b.y"} gives b.y, while c.z or a missing field gives
     * null.
     */
    private String resolvePackageName(String[] packageNames, String extra) {
        String requested = "";
        if (1 == packageNames.length) {
            if (!TextUtils.isEmpty(extra)) {
                try {
                    new JSONObject(extra);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return packageNames[0];
        }
        String resolved = null;
        for (String packageName : packageNames) {
            try {
                requested = new JSONObject(extra).optString("packageName");
            } catch (JSONException e2) {
                e2.printStackTrace();
                return null;
            }
            if (!TextUtils.isEmpty(resolved)) {
                if (!resolved.equals(requested)) {
                    return null;
                }
            } else {
                resolved = requested;
            }
        }
        for (String candidate : packageNames) {
            if (candidate != null && candidate.equals(resolved)) {
                return resolved;
            }
        }
        return null;
    }

    /**
     * Order matters here: a params string that cannot be parsed yields -3 before the interface id
     * is checked against 4001.
     */
    protected int dispatchRequest(String params, String hostPackageName, String hostHash, String srcPackageName, ITsmCallback iTsmCallback, ITsmProgressCallback iTsmProgressCallback) {
        int parseInterfaceId = parseInterfaceId(params);
        if (parseInterfaceId == -1) {
            return -3;
        }
        if (parseInterfaceId != 4001) {
            return -6;
        }
        this.requestHandler.registerCallback(srcPackageName, hostPackageName, hostHash, iTsmCallback);
        return 0;
    }

    /**
     * Returns -1 when params is not JSON or has no interfaceId readable as an int.
     */
    protected int parseInterfaceId(String params) {
        try {
            return new JSONObject(params).getInt("interfaceId");
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int commonInterface(String params, String extra, ITsmCallback iTsmCallback, ITsmProgressCallback iTsmProgressCallback) throws RemoteException {
        int dispatchRequest;
        PayStatusDispatcher payStatusDispatcher = this.requestHandler;
        // Locking on the dispatcher serializes concurrent binder calls, so resolution and callback
        // registration for one caller finish before the next caller starts.
        synchronized (payStatusDispatcher) {
            if (iTsmCallback == null) {
                return -3;
            }
            String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
            if (packageNamesForUid == null) {
                return -5;
            }
            String resolvePackageName = resolvePackageName(packageNamesForUid, extra);
            if (resolvePackageName == null) {
                return -3;
            }
            String hashString = UPUtils.getHashString(UPUtils.getPackageInfo(this.context, resolvePackageName));
            UPLog.d("hostPackageName: " + resolvePackageName);
            UPLog.d("hostHash: " + hashString);
            // The resolved package is passed as both the host and the source package name.
            UPLog.d("srcPackageName: " + resolvePackageName);
            UPLog.d("RequestParams: " + params);
            dispatchRequest = dispatchRequest(params, resolvePackageName, hashString, resolvePackageName, iTsmCallback, iTsmProgressCallback);
        }
        return dispatchRequest;
    }
}
