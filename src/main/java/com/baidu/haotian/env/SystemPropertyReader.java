/*
 * Looks the get method up again on every call; a missing class, denied access or an exception from
 * get all give def instead of throwing.
 */
package com.baidu.haotian.env;

import java.lang.reflect.Method;

/**
 * Reads android.os.SystemProperties (hidden API) by reflection; the default on any failure.
 */
public class SystemPropertyReader {
    public static String getSystemProperty(String key, String def) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Throwable th) {
            return def;
        }
    }
}
