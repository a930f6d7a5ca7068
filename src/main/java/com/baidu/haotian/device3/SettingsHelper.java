/*
 * A singleton that reads system and secure settings and the manufacturer, mostly by routing
 * through FeatureGate with lazily created PluginCall providers. Setting keys are "type&&name"
 * strings, parsed by two static lookups. The static appContext set by the constructor is the
 * context for every read, so an instance must exist first. lookupSecureSetting creates one from
 * AppContext.instance when needed.
 */
package com.baidu.haotian.device3;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import com.baidu.haotian.config.BuildFlags;
import com.baidu.haotian.env.FeatureGate;
import com.baidu.haotian.invoke.PluginCall;
import com.baidu.haotian.proxy.AppContext;

public class SettingsHelper {
    public static volatile SettingsHelper instance;
    /**
     * Overwritten by each constructor run; getInstance sets it only once.
     */
    public static Context appContext;

    public PluginCall<String> debugFlag;
    public PluginCall<Boolean> cpuInfoProvider;
    public PluginCall<String> systemSettingProvider;
    public PluginCall<Boolean> secureSettingFlag;
    public PluginCall<String> bootFlag;
    public PluginCall<String> secureSettingProvider;
    public PluginCall<String> kernelProvider;
    public PluginCall<Boolean> enabledProvider;
    public PluginCall<String> androidIdProvider;
    public PluginCall<String> serialProvider;
    public PluginCall<String> manufacturerProvider;
    public PluginCall<String> brandProvider;
    public PluginCall<String> idProvider;
    public PluginCall<Boolean> idHandler;
    public PluginCall<String> identifierProvider;

    public SettingsHelper(Context context) {
        appContext = context;
    }

    public static SettingsHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingsHelper.class) {
                instance = new SettingsHelper(context);
            }
        }
        return instance;
    }

    // Keys have the form "type&&name": type 1 reads a string setting, type 2 an int setting
    public static Object getSystemSetting(SettingsHelper helper, String key) {
        try {
            if (!TextUtils.isEmpty(key)) {
                String[] parts = key.split("&&");
                if (parts.length == 2) {
                    String type = parts[0];
                    String name = parts[1];
                    if ("1".equals(type)) {
                        try {
                            return android.provider.Settings.System.getString(appContext.getContentResolver(), name);
                        } catch (Throwable ignored) {
                            // A type-1 read that throws gives "" rather than null.
                            return "";
                        }
                    } else if ("2".equals(type)) {
                        try {
                            return android.provider.Settings.System.getInt(appContext.getContentResolver(), name);
                        } catch (android.provider.Settings.SettingNotFoundException e) {
                            // -1 marks a missing int setting. Other throwables reach the outer
                            // catch and give null.
                            return -1;
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Uses the same key format and results as getSystemSetting, but reads Settings.Secure.
     */
    public static Object lookupSecureSetting(String key) {
        try {
            if (!TextUtils.isEmpty(key)) {
                String[] parts = key.split("&&");
                if (parts.length == 2) {
                    String type = parts[0];
                    String name = parts[1];

                    if ("1".equals(type)) {
                        // Ensures appContext is set before use, creating the singleton from
                        // AppContext.instance if none exists.
                        getInstance(AppContext.instance);
                        try {
                            return android.provider.Settings.Secure.getString(appContext.getContentResolver(),
                                    name);
                        } catch (Throwable ignored) {
                            return "";
                        }
                    }

                    if ("2".equals(type)) {
                        getInstance(AppContext.instance);
                        try {
                            return android.provider.Settings.Secure.getInt(appContext.getContentResolver(),
                                    name);
                        } catch (android.provider.Settings.SettingNotFoundException ignored) {
                            return -1;
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * When BuildFlags.directBuildAccess is set, returns Build.MANUFACTURER directly. Otherwise it
     * goes through FeatureGate under feature 71 with a provider created once.
     */
    public String getManufacturer() {
        if (BuildFlags.directBuildAccess) return Build.MANUFACTURER;
        if (manufacturerProvider == null) manufacturerProvider = new DeviceManufacturerProvider(this);
        return FeatureGate.getCachedString(appContext, 71,
                null, false, manufacturerProvider);
    }

    /**
     * With useCache, the read goes through FeatureGate under feature 48 with the key prefixed
     * "1&&". For example, "android_id" becomes "1&&android_id", which SecureSettingProvider routes
     * to a Secure string read. Without useCache, a direct Secure read runs only when feature 48 is
     * enabled, and it gives "" if it throws. Otherwise FeatureGate's fallback string is returned.
     */
    public String getSettingString(String key, boolean useCache) {
        if (useCache) {
            if (secureSettingProvider == null) secureSettingProvider = new SecureSettingProvider(this);
            return FeatureGate.getCachedString(appContext, 48,
                    "1&&" + key, false, secureSettingProvider);
        } else if (FeatureGate.isFeatureEnabled(appContext, 48)) {
            try {
                return android.provider.Settings.Secure.getString(appContext.getContentResolver(), key);
            } catch (Throwable ignored) {
                return "";
            }
        } else {
            return FeatureGate.getFallbackString(appContext, false);
        }
    }
}
