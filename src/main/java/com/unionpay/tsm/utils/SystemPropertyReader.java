/*
 * Links against android.os.SystemProperties at compile time instead of by reflection. It is
 * visible only inside its package.
 */
package com.unionpay.tsm.utils;

import android.os.SystemProperties;

/**
 * Reads a system property, or gives the default when it is unset.
 */
final class SystemPropertyReader {
    private SystemPropertyReader() {
    }

    static String get(String key, String defaultValue) {
        return SystemProperties.get(key, defaultValue);
    }
}
