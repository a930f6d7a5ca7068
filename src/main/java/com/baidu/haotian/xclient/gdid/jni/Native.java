/*
 * Declares one native entry point, jnictl, taking an int type and three untyped arguments.
 */
package com.baidu.haotian.xclient.gdid.jni;

public class Native {
    private String name = "";

    /**
     * 统一JNI FUNCTION
     */
    public native Object jnictl(int type, Object object0, Object object1, Object object2);

}
