/*
 * Opens the private store named by CryptoKeys.configPrefName and keeps one editor; ConfigStore
 * makes a new instance for every read.
 */
package com.baidu.haotian.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.haotian.util3.CryptoKeys;

/**
 * The store of the collection switches ("fig" sections kship ... kxceck), read by ConfigStore.
 */
public class AppConstants {
    public static final String STORE_NAME = CryptoKeys.configPrefName;
    /**
     * Names one section key inside that store.
     */
    public static final String SECTION_4_KEY = "kntia";
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public AppConstants(Context context) {
        prefs = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
}
