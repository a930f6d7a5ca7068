/*
 * Returns an empty object for a null or empty list without reading any property.
 */
package com.baidu.haotian.scan;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haotian.env.SystemPropertyReader;

import org.json.JSONObject;

/**
 * Reads the system properties named in the server's list (comma separated) into one object.
 */
public class SimpleCollector {
    public static JSONObject collect(Context context, String names) throws Exception {
        JSONObject result = new JSONObject();
        if (TextUtils.isEmpty(names)) {
            return result;
        }
        // For example, "ro.a, ,ro.b" gives the keys ro.a and ro.b; the blank name is skipped.
        for (String name : names.split(",")) {
            String key = name.trim();
            if (!key.isEmpty()) {
                // A property that cannot be read becomes "", so every listed name gets a key; a
                // repeated name overwrites the earlier one.
                result.put(key, SystemPropertyReader.getSystemProperty(key, ""));
            }
        }
        return result;
    }
}
