/*
 * Looks up the hidden SystemProperties.get(String, String) by reflection on every call. Nothing
 * links against that class at compile time, and the lookup cost is paid each time.
 */
package com.unionpay.mobile.pay.utils;

import java.lang.reflect.Method;

/**
 * Reads a system property through android.os.SystemProperties; any failure gives the default.
 */
public final class SystemPropertiesUtils {

    public static String getProperty(String key, String defaultValue) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
