/*
 * A single mutable static string that IdUtils.readStoredId fills lazily and reads back.
 */
package com.baidu.haotian.config;

public class StringHolder {

    public static String value;
}
