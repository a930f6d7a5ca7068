/*
 * Declares entry points into a native library that the static initializer loads, plus one Java
 * helper, gzd, which returns the bytes of a device id from the application context. The native
 * methods mostly take a data array and a key array and return a byte array. If loading fails, the
 * error is swallowed, so a later call to any native method throws UnsatisfiedLinkError.
 */
package com.baidu.haotian.jni;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haotian.config.Defaults;
import com.baidu.haotian.config.DeviceIdUtil;
import com.baidu.haotian.proxy.AppContext;

public class Asc {

    public static native String fai(String first, String second, String third);

    public native int df(String first, String second, byte[] data);

    public native byte[] acn(byte[] data, byte[] key);

    public native byte[] dcn(byte[] data, byte[] key);

    public native byte[] ac(byte[] data, byte[] key);

    public native byte[] dc(byte[] data, byte[] key);

    public native byte[] ar(byte[] data, byte[] key);

    public native byte[] dr(byte[] data, byte[] key);

    public static native String ws();

    public static native int wsc();

    public static native int wsd();

    /**
     * gzd never returns null: it returns an empty array when no context is set or the id is empty.
     * getBytes uses the platform default charset.
     */
    public static byte[] gzd() {
        Context context = AppContext.instance;
        if (context == null) {
            return new byte[0];
        }
        String id = DeviceIdUtil.getDeviceId(context);
        return TextUtils.isEmpty(id) ? new byte[0] : id.getBytes();
    }

    static {
        try {
            System.loadLibrary("haotian");
        } catch (Throwable e) {
            int state = Defaults.DEFAULT_CODE;
        }
    }
}
