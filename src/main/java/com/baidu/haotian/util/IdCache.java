/*
 * Reads the id from PrefsStore and, on first use, makes a random UUID and stores it.
 */
package com.baidu.haotian.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.haotian.prefs.PrefsStore;

import java.util.UUID;

/**
 * An id made once per installation and kept in the SDK's store.
 */
public class IdCache {
    public static synchronized String getCachedId(Context context) {
        SharedPreferences prefs = PrefsStore.getInstance(context).prefs;
        String id = prefs.getString("c_i_d", "");
        // synchronized plus commit means concurrent callers in this process get the same id;
        // clearing the store makes a new id on the next call.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("c_i_d", id).commit();
        }
        return id;
    }
}
