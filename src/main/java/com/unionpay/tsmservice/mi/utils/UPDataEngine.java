/*
 * Process-wide singleton holding session state: a session id, SE info, an enabled flag and two
 * maps whose entries are write-once per key. checkPermission matches a name and hash pair against
 * either map, ignoring case on the value. release empties everything and drops the singleton, so
 * the next getInstance builds a fresh, empty engine with whatever Context it is given; on the old
 * reference, puts then store nothing and matches return false. Every instance method except
 * clearKeyboard synchronizes on the instance.
 */
package com.unionpay.tsmservice.mi.utils;

import android.content.Context;
import android.text.TextUtils;

import com.unionpay.tsmservice.mi.keyboard.KeyboardResourceCache;
import com.unionpay.tsmservice.mi.service.UPSeInfo;

import java.util.Collection;
import java.util.HashMap;

public class UPDataEngine {

    private static UPDataEngine instance;

    /**
     * Only stored and returned here; true until setEnabled(false) is called.
     */
    private boolean enabled = true;
    private Context context;

    private String sessionId;
    /**
     * Filled by putSecureValue and read by matchSecureValue and clearKeyboard.
     */
    private HashMap<String, String> secureValues;
    private HashMap<String, String> extraValues;
    private UPSeInfo seInfo;

    private UPDataEngine(Context ctx) {
        context = ctx;
        secureValues = new HashMap<String, String>();
        extraValues = new HashMap<String, String>();
    }

    /**
     * The Context matters only on the call that creates the instance; later calls ignore ctx.
     */
    public synchronized static UPDataEngine getInstance(Context ctx) {
        if (null == instance) {
            instance = new UPDataEngine(ctx);
        }
        return instance;
    }

    public synchronized void release() {
        context = null;
        seInfo = null;
        if (null != secureValues) {
            secureValues.clear();
            secureValues = null;
        }
        if (null != extraValues) {
            extraValues.clear();
            extraValues = null;
        }
        // Clearing the static reference is what lets getInstance create a new engine afterwards.
        instance = null;
    }

    public synchronized void setSeInfo(UPSeInfo info) {
        seInfo = info;
    }

    public synchronized void setSessionId(String id) {
        sessionId = id;
    }

    /**
     * The first value for a key wins: a second put with the same keyId is ignored, so a stored
     * value cannot be replaced. An empty key or value, or a released engine, stores nothing.
     */
    public synchronized void putSecureValue(String keyId, String keyValue) {
        if (null != secureValues && !TextUtils.isEmpty(keyId)
                && !TextUtils.isEmpty(keyValue)) {
            if (secureValues.containsKey(keyId)) {
                return;
            } else {
                secureValues.put(keyId, keyValue);
            }
        }
    }

    public synchronized void setEnabled(boolean b) {
        enabled = b;
    }

    /**
     * Dismisses the cached keyboard for each secure key id, then resets all keyboard counters;
     * nothing happens after release or without a Context. It walks the map's live key set.
     */
    public void clearKeyboard() {
        if (null != secureValues && null != context) {
            Collection<String> keyIdList = secureValues.keySet();
            for (String keyId : keyIdList) {
                KeyboardResourceCache.getInstance(context).dismiss(
                        keyId);
            }
            KeyboardResourceCache.getInstance(context)
                    .clearAllCounters();
        }
    }

    public synchronized void putExtraValue(String keyId, String keyValue) {
        if (null != extraValues && !TextUtils.isEmpty(keyId)
                && !TextUtils.isEmpty(keyValue)) {
            if (extraValues.containsKey(keyId)) {
                return;
            } else {
                extraValues.put(keyId, keyValue);
            }
        }
    }

    public synchronized String getSessionId() {
        return sessionId;
    }

    public synchronized boolean matchSecureValue(String keyId, String keyValue) {
        boolean result = false;
        if (null != secureValues && !TextUtils.isEmpty(keyId)
                && !TextUtils.isEmpty(keyValue)) {
            if (secureValues.containsKey(keyId)) {
                // The value comparison ignores case, so for example "ab12" matches a stored
                // "AB12"; an unknown key gives false.
                result = keyValue.equalsIgnoreCase(secureValues.get(keyId));
            }
        }
        return result;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public synchronized boolean matchExtraValue(String keyId, String keyValue) {
        boolean result = false;
        if (null != extraValues && !TextUtils.isEmpty(keyId)
                && !TextUtils.isEmpty(keyValue)) {
            if (extraValues.containsKey(keyId)) {
                result = keyValue.equalsIgnoreCase(extraValues.get(keyId));
            }
        }
        return result;
    }

    /**
     * The caller whitelist: a host package name with the hash it was accepted with.
     */
    public synchronized boolean checkPermission(String name, String hash) {
        // Secure values are checked first; the pair passes if it matches in either map.
        return matchSecureValue(name, hash) || matchExtraValue(name, hash);
    }

    public synchronized UPSeInfo getSeInfo() {
        return seInfo;
    }
}
