/*
 * Opens the private store named by CryptoKeys.htgzpfcPrefName and keeps one editor that writers
 * share; changes take effect only when they are applied or committed.
 */
package com.baidu.haotian.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.haotian.util3.CryptoKeys;

/**
 * The store of the GDID report settings written by ConfigApplier.applyReportConfig.
 */
public class KeyValuePrefs {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public KeyValuePrefs(Context context) {
        preferences = context.getSharedPreferences(CryptoKeys.htgzpfcPrefName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /** The GDID policy as stored (Base64 of the "2" section), "" before any was pulled. */
    public String getStoredValue() {
        // Reads the key "k_ply_s_n"; the default is "" when nothing has been stored.
        return preferences.getString("k_ply_s_n", "");
    }
}
