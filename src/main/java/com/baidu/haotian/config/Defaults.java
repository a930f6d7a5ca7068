/*
 * Holds a constant zero code and a mutable log level; the static block creates a ThreadLocal and
 * discards it.
 */
package com.baidu.haotian.config;

public class Defaults {

    public static final int DEFAULT_CODE;
    public static int logLevel = 0;

    static {
        DEFAULT_CODE = 0;
        new ThreadLocal<>();
    }
}
