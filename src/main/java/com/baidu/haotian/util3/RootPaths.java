/*
 * Holds encoded file paths used by RootChecker and reads on/off flags from JSON strings stored in
 * PrefsStore preferences. Both readers return the caller's default when the stored string is empty
 * or cannot be parsed.
 */
package com.baidu.haotian.util3;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haotian.prefs.PrefsStore;

import org.json.JSONObject;

public class RootPaths {
    /**
     * Base64-encoded path strings; RootChecker decodes them in this order and reports each one by
     * its index.
     */
    public static final String[] paths = new String[]{"L3N5c3RlbS94YmluL3N1", "L3N5c3RlbS9iaW4vc3U", "L3N5c3RlbS94YmluLy5zdQ==", "L3N5c3RlbS9iaW4vLnN1", "L3N5c3RlbS9iaW4vLnN1dg==", "L3N5c3RlbS94YmluLy5zdXY=", "L3N5c3RlbS94YmluL2Jkc3U=", "L3N5c3RlbS9iaW4vYmRzdQ==", "L3N5c3RlbS94YmluL2F1", "L3N5c3RlbS9iaW4vYXU=", "L3N5c3RlbS94YmluL2t1LnN1ZA==", "L3N5c3RlbS9iaW4va3Uuc3Vk", "L3N5c3RlbS9iaW4vLnJncw==", "L3N5c3RlbS94YmluLy5yZ3M=", "L3NiaW4vc3U="};

    /**
     * Looks inside the object under key "5". For example, {"5":{"24":1}} gives true for subKey
     * "24" and {"5":{"24":0}} gives false, while a missing "5" object throws and yields the
     * default.
     */
    public static boolean getNestedFlag(Context context, String key, String subKey, boolean defaultVal) {
        try {
            String config = new PrefsStore(context).prefs.getString(key, "");
            if (TextUtils.isEmpty(config)) {
                return defaultVal;
            }
            JSONObject cfg = new JSONObject(config).getJSONObject("5");
            if (cfg.has(subKey)) {
                return cfg.optInt(subKey, 0) == 1;
            } else {
                return defaultVal;
            }
        } catch (Throwable th) {
            return defaultVal;
        }
    }

    /**
     * Reads top-level key "1". Unlike getNestedFlag, a missing key gives false rather than the
     * default, because optInt returns 0.
     */
    public static boolean getFlag(Context context, String key, boolean defaultVal) {
        try {
            String config = new PrefsStore(context).prefs.getString(key, "");
            if (TextUtils.isEmpty(config)) {
                return defaultVal;
            }
            JSONObject cfg = new JSONObject(config);
            return cfg.optInt("1") == 1;
        } catch (Throwable th) {
            return defaultVal;
        }
    }
}
