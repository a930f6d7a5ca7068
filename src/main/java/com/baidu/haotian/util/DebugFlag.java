/*
 * A single process-wide debug switch, off unless some code sets it.
 */
package com.baidu.haotian.util;

public class DebugFlag {
    public static boolean enabled = false;
}
