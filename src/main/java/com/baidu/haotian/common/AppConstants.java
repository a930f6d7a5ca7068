/*
 * Exposes the host package from AppConfig, copied once when this class is initialised.
 */
package com.baidu.haotian.common;

import com.baidu.haotian.config2.AppConfig;

public class AppConstants {
    public static String value = AppConfig.hostPackage;
}
