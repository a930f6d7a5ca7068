/*
 * Holds a fixed zero flag that other code reads as a default.
 */
package com.baidu.haotian.util3;

public class Constants {
    public static final int defaultFlag;

    static {
        defaultFlag = 0;
        new ThreadLocal<>();
    }
}
