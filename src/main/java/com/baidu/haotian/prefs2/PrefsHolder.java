/*
 * Holds one process-wide SharedPreferences handle and a static key taken from CipherBridge when
 * the class loads. getInstance creates the instance on the first call that has a non-null context,
 * and it is synchronized so that concurrent first calls build only one.
 */
package com.baidu.haotian.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.haotian.env.CipherBridge;
import com.baidu.haotian.options.PrefsName;
import com.baidu.haotian.proxy.AppContext;

public class PrefsHolder {
    public static PrefsHolder instance;
    public static byte[] key;
    public SharedPreferences prefs;

    static {
        // The key is 32 bytes where CipherBridge reports support, otherwise 24.
        if (CipherBridge.isKey32Supported()) {
            key = CipherBridge.getKey(32);
        } else {
            key = CipherBridge.getKey(24);
        }
    }

    public static synchronized PrefsHolder getInstance(Context context) {
        if (context == null) {
            // A null context never creates the instance, so this can return null before real
            // initialisation.
            return instance;
        }
        if (instance == null) {
            instance = new PrefsHolder(context);
        }
        return instance;
    }

    public PrefsHolder(Context context) {
        try {
            // Mode 4 is MODE_MULTI_PROCESS. The file comes from AppContext.get(), and if this
            // fails, prefs stays null.
            this.prefs = AppContext.get().getSharedPreferences(PrefsName.fileName, 4);
        } catch (Throwable th) {
        }
    }
}
