/*
 * Enum singleton that maps ids to ITsmCallback objects in a ConcurrentHashMap, so threads can
 * register and take callbacks without further locking.
 */
package com.unionpay.tsmservice.mi.utils;

import com.unionpay.tsmservice.mi.ITsmCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum UPRealNameCallbackManager {

    INSTANCE;

    private Map<String, ITsmCallback> mCallbacks = new ConcurrentHashMap<String, ITsmCallback>();

    public void add(String id, ITsmCallback callback) {
        // ConcurrentHashMap rejects a null id or callback with NullPointerException; a repeated id
        // replaces the earlier callback.
        mCallbacks.put(id, callback);
    }

    public void clear() {
        mCallbacks.clear();
    }

    /**
     * Returns null if the id is unknown, so each registration can be taken only once.
     */
    public ITsmCallback remove(String id) {
        return mCallbacks.remove(id);
    }

}
