/*
 * Static JSON helpers: Gson conversion in both directions through one shared Gson instance, plus
 * lookups on org.json objects that report a missing key or a failure as null or an empty string
 * instead of throwing.
 */
package com.unionpay.mobile.pay.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONObject;

public final class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * Returns null for an empty json string or when Gson cannot parse it into clazz.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        T result = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                result = GSON.fromJson(json, clazz);
            } catch (Exception e) {
                String logText = " get " + clazz.getSimpleName();
                String logSuffix = " failed!!";
            }
        }
        return result;
    }

    public static String toJson(Object src) {
        try {
            return GSON.toJson(src);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Drops the first and last characters whatever they are; a string shorter than two characters
     * gives an empty string.
     */
    public static String stripQuotes(String str) {
        if (TextUtils.isEmpty(str) || str.length() < 2) {
            return "";
        }
        return str.substring(1, str.length() - 1);
    }

    /**
     * Strips the outer braces of the serialized object, so {"a":1} becomes "a":1; a null object
     * gives an empty string.
     */
    public static String toStrippedString(JSONObject json) {
        String ret = "";
        if (json != null) {
            ret = json.toString();
            if (!TextUtils.isEmpty(ret) && ret.length() >= 2) {
                ret = stripQuotes(ret);
            }
        }
        return ret;
    }

    /**
     * Returns null when json is null, the key is absent, or the value is not an object.
     */
    public static JSONObject getJsonObject(JSONObject json, String key) {
        JSONObject ret = null;
        if (hasKey(json, key)) {
            try {
                ret = json.getJSONObject(key);
            } catch (Exception e) {
                String logText = JsonUtils.class.toString();
                String logPart = " get ";
                logText = logText + logPart + key;
                logPart = " failed!!";
            }
        }
        return ret;
    }

    /**
     * Returns an empty string when the key is absent or the lookup fails.
     */
    public static String getJsonString(JSONObject json, String key) {
        String ret = "";
        if (hasKey(json, key)) {
            try {
                ret = json.getString(key);
            } catch (Exception e) {
                String logText = JsonUtils.class.toString();
                String logPart = " get ";
                logText = logText + logPart + key;
                logPart = " failed!!";
            }
        }
        return ret;
    }

    public static boolean hasKey(JSONObject json, String key) {
        return json != null && json.has(key);
    }
}
