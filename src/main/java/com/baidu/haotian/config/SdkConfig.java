/*
 * Two mutable statics; their defaults are fixed here and can be changed at run time.
 */
package com.baidu.haotian.config;

/**
 * Which flavour of the SDK this is; enabled turns on the host-app scene checks.
 */
public class SdkConfig {
    public static String sdkName = "haotian";
    public static boolean enabled = false;
}
