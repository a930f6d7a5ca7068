/*
 * Holds a mutable package name; its static block only reads CryptoConfig.tag into a discarded
 * local.
 */
package com.baidu.haotian.config;

public class Config {

    public static String packageName = "com.baidu.haotian.x6";

    static {
        String tag = CryptoConfig.tag;
    }

}
