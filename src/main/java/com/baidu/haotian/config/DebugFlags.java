/*
 * A single process-wide debug switch, off unless some code sets it.
 */
package com.baidu.haotian.config;

public class DebugFlags {
    public static boolean enabled = false;
}
