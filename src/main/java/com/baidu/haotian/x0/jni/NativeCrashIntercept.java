/*
 * Decides whether a native method that crashed before may be called again. It uses a per-method
 * range from preferences that holds a flag and a retry count. isReject rejects every method once
 * native library loading has failed. Otherwise it increments the count while the count is below
 * the limit and rejects once the limit is reached. The report helpers build JSON event objects
 * keyed "e1" and "e3" only when the flag checker reports disabled.
 */
package com.baidu.haotian.x0.jni;

import android.content.Context;

import com.baidu.haotian.prefs.PrefsStore;
import com.baidu.haotian.util3.FlagChecker;
import com.baidu.haotian.engine2.EngineImpl;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeCrashIntercept {
    private static final String TAG = "NativeCrashIntercept";

    private PrefsStore preferences;
    private Context mContext;

    /**
     * If PrefsStore.getInstance throws, preferences stays null, and isReject later catches the
     * resulting exception and returns false.
     */
    public NativeCrashIntercept(Context context) {
        try {
            preferences = PrefsStore.getInstance(context);
            mContext = context;
        } catch (Throwable th) {
        }
    }

    private void reportNativeMethodCrash(Context context, int i, String str) {
        try {
            if (!FlagChecker.isEnabled(context)) {
                JSONArray jSONArray = new JSONArray();
                JSONObject jSONObject = new JSONObject();
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.putOpt(String.valueOf(str), Integer.valueOf(i));
                // Builds {"e1": {methodName: count}}.
                jSONObject.put(String.format("e%s", 1), jSONObject2);
                jSONArray.put(jSONObject);
            }
        } catch (Throwable th) {
        }
    }

    public static void reportJavaLoadFail(Context context, int i) {
        try {
            if (!FlagChecker.isEnabled(context)) {
                JSONArray jSONArray = new JSONArray();
                JSONObject jSONObject = new JSONObject();
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.putOpt("times", Integer.valueOf(i));
                // Builds {"e3": {"times": i}}.
                jSONObject.put(String.format("e%s", 3), jSONObject2);
                jSONArray.put(jSONObject);
            }
        } catch (Throwable th) {
        }
    }

    // Allows a crashed native method up to "na_m_lm" retries, then rejects it.
    public boolean isReject(String str) {
        boolean z = false;
        try {
            if (EngineProxy.isLoadSoFailed()) {
                return true;
            }
            if (preferences.isNaLmEnabled()) {
                // The limit defaults to 3 when "na_m_lm" is unset.
                int maxTimeForNativeMethod = preferences.sharedPreferences.getInt("na_m_lm", 3);
                String[] range = preferences.getRange(str);
                int parseInt = Integer.parseInt(range[0]);
                int parseInt2 = Integer.parseInt(range[1]);
                // Only a range whose first field is 1 is counted; any other value allows the call.
                // Example with limit 3 and stored count 2: the count becomes 3, is saved, and the
                // call is allowed. On the next call 3 is not below 3, so the call is rejected
                // without saving.
                if (parseInt == 1) {
                    if (parseInt2 < maxTimeForNativeMethod) {
                        parseInt2++;
                        preferences.saveRange(str, parseInt, parseInt2);
                        z = true;
                    } else {
                        z = false;
                    }
                    reportNativeMethodCrash(EngineImpl.mContext, parseInt2, str);
                    // z true means a retry was granted, so the result is inverted: false allows
                    // the call and true rejects it.
                    return z ? false : true;
                }
            }
        } catch (Throwable th) {
        }
        return false;
    }
}
