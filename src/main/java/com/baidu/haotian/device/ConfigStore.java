/*
 * Each call opens the settings store again and parses the stored JSON of the section, so anything
 * applyShipConfig writes is seen on the next read.
 */
package com.baidu.haotian.device;

import android.content.Context;

import com.baidu.haotian.settings.AppConstants;

import org.json.JSONObject;

/**
 * Reads the collection sections that ConfigApplier.applyShipConfig stores: item "1" of a section
 * is its switch, other items are sub-switches or settings. A missing section or item gives the
 * default.
 */
public class ConfigStore {
    public static JSONObject getConfig(Context context, String key) {
        try {
            return new JSONObject(new AppConstants(context).prefs.getString(key, "{}"));
        } catch (Throwable th) {
            // Text that cannot be parsed also gives an empty object, so every item falls back to
            // its default.
            return new JSONObject();
        }
    }

    public static boolean isSwitchOn(Context context, String key, boolean def) {
        return isSubSwitchOn(context, key, "1", def);
    }

    public static boolean isSubSwitchOn(Context context, String key, String sub, boolean def) {
        // A switch counts as on only when the item is exactly 1: a stored {"1":2} reads as off,
        // and a missing item with def true reads as on.
        return getConfig(context, key).optInt(sub, def ? 1 : 0) == 1;
    }
}
