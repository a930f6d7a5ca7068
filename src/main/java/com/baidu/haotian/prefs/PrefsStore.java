/*
 * Process-wide singleton over one SharedPreferences file opened in multi-process mode. It stores
 * integer ranges as "a_b" strings and reads a boolean flag that defaults to true. saveRange writes
 * synchronously with commit, and getRange splits the stored text, giving {"0", "0"} when the key
 * is absent or reading fails.
 */
package com.baidu.haotian.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.haotian.config.Defaults;
import com.baidu.haotian.config.IdUtils;

public class PrefsStore {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public static volatile PrefsStore instance;
    public String prefsName = "hao" + "ncp";

    public PrefsStore(Context context) {
        try {
            // The field initializer has already run, so the final name is its text followed by
            // haotian_st.
            prefsName = prefsName + "haotian_st";
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            editor = prefs.edit();
        } catch (Throwable th) {
            IdUtils.logError(th);
        }
    }

    /**
     * Synchronized on the class so only one instance is built; the context passed by the first
     * caller is the one used.
     */
    public static PrefsStore getInstance(Context context) {
        synchronized (PrefsStore.class) {
            if (instance == null) {
                instance = new PrefsStore(context);
            }
        }
        return instance;
    }

    public void saveRange(String str, int i, int i2) {
        // For example saveRange("k", 3, 7) stores "3_7", which getRange("k") returns as {"3",
        // "7"}.
        editor.putString(str, i + "_" + i2);
        editor.commit();
    }

    public String[] getRange(String str) {
        try {
            return prefs.getString(str, "0_0").split("_");
        } catch (Throwable th) {
            boolean z = IdUtils.cachedResult;
            int i = Defaults.DEFAULT_CODE;
            return new String[]{"0", "0"};
        }
    }

    public boolean isNaLmEnabled() {
        return prefs.getBoolean("na_m_lm_en", true);
    }

}
