/*
 * Every gated read goes through getStringValue, in this order: the gate test, the process-wide
 * cache keyed by id and key, the optional checker, then the read itself. A successful non-null
 * result is always stored in the cache, even when useCache is false; useCache only decides whether
 * a stored value is returned.
 */
package com.baidu.haotian.env;

import android.content.Context;

import com.baidu.haotian.invoke.PluginCall;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every device read goes through a gate id: the read runs only with a context, after its checker
 * (a permission or API check) passes, and its result may be kept per id and key for this process.
 * A read that may not run gives a sentinel: "-1000" gate closed, "-1001" check failed.
 */
public class FeatureGate {
    /**
     * Keys join the id and the key, so id 12 with key k gives "12&&k"; entries are never removed.
     */
    static final Map<String, String> cache = new ConcurrentHashMap<>();

    public static boolean isFeatureEnabled(Context context, int id) {
        // Only the context is tested and the id is ignored, so a gate is closed only for a null
        // context.
        return context != null;
    }

    public static String getFallbackString(Context context, boolean checkFailed) {
        return checkFailed ? "-1001" : "-1000";
    }

    public static String getCachedString(Context context, int id, String key, boolean useCache, PluginCall call) {
        return getStringValue(context, id, key, useCache, call, null, new Object[0]);
    }

    public static String callGuarded(Context context, int id, String key, boolean useCache, PluginCall call,
                                     PluginCall checker, Object[] args) {
        return getStringValue(context, id, key, useCache, call, checker, args);
    }

    public static String getStringValue(Context context, int id, String key, boolean useCache, PluginCall call,
                                        PluginCall checker, Object[] args) {
        if (!isFeatureEnabled(context, id)) {
            return getFallbackString(context, false);
        }
        String cacheKey = id + "&&" + key;
        if (useCache && cache.containsKey(cacheKey)) {
            return cache.get(cacheKey);
        }
        try {
            // Anything other than Boolean.TRUE from the checker, including null, counts as a
            // failed check.
            if (checker != null && !Boolean.TRUE.equals(checker.call(key, args))) {
                return getFallbackString(context, true);
            }
            Object value = call.call(key, args);
            // A null read is not cached, so the next call reads again.
            if (value == null) {
                return null;
            }
            String result = String.valueOf(value);
            cache.put(cacheKey, result);
            return result;
        } catch (Throwable th) {
            // An exception from the checker or from the read gives the check-failed sentinel, and
            // that sentinel is not cached.
            return getFallbackString(context, true);
        }
    }

    /** The adb setting when gate 48 is closed: it may not be read, so the default. */
    public static int queryAdbEnabled(Context context, int def, boolean useCache) {
        // Returns def unchanged; useCache is not consulted.
        return def;
    }
}
