/*
 * Holds one process-wide mutable flag, which stays false until some caller sets it.
 */
package com.baidu.haotian.common;

public class StatusFlags {
    public static boolean isIsResult = false;
}
