/*
 * Holds a single mutable preferences file name as a static field.
 */
package com.baidu.haotian.options;

public class PrefsName {
    public static String fileName = "haotian_p_s";
}
