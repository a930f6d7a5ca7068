package com.baidu.haotian.config2;

import com.baidu.haotian.util3.CryptoKeys;

public class AppConfig {
    /**
     * Used as the subdirectory name in RootChecker.getPrivateDirPath and passed to spv in
     * PluginInitializer.
     */
    public static String hostPackage = "com.baidu.haotian.x0";
    public static String pluginPath;
    public static String configName;

    static {
        // Reading the value makes sure CryptoKeys is initialised.
        String prefName = CryptoKeys.configPrefName;
        pluginPath = "";
        configName = "haotian_x0";
    }
}
