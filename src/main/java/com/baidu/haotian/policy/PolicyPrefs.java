/*
 * Opens the private store named by STORE_NAME and keeps one editor; changes made through that
 * editor take effect only when they are applied or committed.
 */
package com.baidu.haotian.policy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The store of the "sec" policy payloads (plcNN) and the cloud switch.
 */
public class PolicyPrefs {
    public static final String STORE_NAME = "haotian_plc_st";
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public PolicyPrefs(Context context) {
        prefs = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
}
