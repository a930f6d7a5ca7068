/*
 * Process-wide mutable switches, all off by default; the Wi-Fi cache interval defaults to one
 * minute.
 */
package com.baidu.haotian.config;

/**
 * Build-time switches of the collectors.
 */
public class BuildFlags {
    public static boolean directBuildAccess = false;
    public static boolean useBuildModel = false;
    public static boolean flag64Enabled = false;
    /** How long a Wi-Fi connection info read is reused, in ms. */
    public static long wifiCacheInterval = 60000L;

    /** Whether the value with this gate id may be served from the day cache. */
    public static boolean isEnabled(int id) {
        // The id is not consulted, so every gate id is allowed.
        return true;
    }
}
