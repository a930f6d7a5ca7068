/*
 * Holds key bytes for three lengths and forwards encryption and decryption to a host SDK object
 * reached by reflection. The static initializer asks the host for a state value through
 * isKey32Supported and caches either the 32-byte or the 16-byte key in cachedKey. getKey fills
 * each key field lazily under the class lock. encryptRemote and decryptRemote share one pattern:
 * load the class named from SdkConfig.sdkName, call its static getInstance, then invoke a
 * two-byte-array method on that instance, returning an empty array on any failure.
 */
package com.baidu.haotian.env;

import android.util.Base64;

import com.baidu.haotian.config.SdkConfig;

import java.lang.reflect.Method;

public final class CipherBridge {

    /**
     * Each key field is written only by getKey, which decodes it again whenever it is null or its
     * length differs from 16, 24 or 32.
     */
    public static byte[] key32;
    public static byte[] key24;
    public static byte[] key16;
    public static byte[] cachedKey;

    static {
        if (isKey32Supported()) {
            cachedKey = getKey(32);
        } else {
            cachedKey = getKey(16);
        }
    }

    /**
     * True only when the host instance exists and its no-argument method returns the Integer 2; a
     * missing class, null instance, wrong return type or any other throwable gives false.
     */
    public static boolean isKey32Supported() {
        boolean zTrue = false;
        try {
            Class<?> cls = Class.forName("com.baidu." + SdkConfig.sdkName + "");
            Object objInvoke = cls.getDeclaredMethod("getInstance").invoke(cls);
            if (objInvoke != null) {
                Method method = cls.getDeclaredMethod("");
                if (((Integer) method.invoke(objInvoke)).intValue() == 2) {
                    zTrue = true;
                }
            }
        } catch (Throwable th) {
        }
        return zTrue;
    }

    /**
     * The synchronized modifier and the inner block both lock CipherBridge.class, so each
     * check-and-assign is atomic. Any other length, or an exception while decoding, yields a fresh
     * empty array.
     */
    public static synchronized byte[] getKey(int len) {
        synchronized (CipherBridge.class) {
            try {
                switch (len) {
                    case 16:
                        if (key16 == null || key16.length != 16) {
                            key16 = Base64.decode(new byte[]{}, Base64.DEFAULT);
                        }
                        return key16;
                    case 24:
                        if (key24 == null || key24.length != 24) {
                            key24 = Base64.decode(new byte[]{}, Base64.DEFAULT);
                        }
                        return key24;
                    case 32:
                        if (key32 == null || key32.length != 32) {
                            key32 = Base64.decode(new byte[]{}, Base64.DEFAULT);
                        }
                        return key32;
                    default:
                        return new byte[0];
                }
            } catch (Throwable th) {
                return new byte[0];
            }
        }
    }

    public static byte[] decrypt(byte[] outputBytes, byte[] str) {
        try {
            // The remote call takes the two arguments in reverse order.
            return decryptRemote(str, outputBytes);
        } catch (Throwable e) {
            return null;
        }
    }

    public static byte[] encryptRemote(byte[] content, byte[] key) {
        byte[] result = new byte[0];
        try {
            Class<?> cls = Class.forName("com.baidu." + SdkConfig.sdkName + "");
            Object objInvoke = cls.getDeclaredMethod("getInstance").invoke(cls);
            if (objInvoke != null) {
                Method method = cls.getDeclaredMethod("", byte[].class, byte[].class);
                result = (byte[]) method.invoke(objInvoke, content, key);
            }
        } catch (Throwable th) {
        }
        return result;
    }

    public static byte[] decryptRemote(byte[] content, byte[] key) {
        byte[] result = new byte[0];
        try {
            Class<?> cls = Class.forName("com.baidu." + SdkConfig.sdkName + "");
            Object objInvoke = cls.getDeclaredMethod("getInstance").invoke(cls);
            if (objInvoke != null) {
                Method method = cls.getDeclaredMethod("", byte[].class, byte[].class);
                result = (byte[]) method.invoke(objInvoke, content, key);
            }
        } catch (Throwable th) {
        }
        return result;
    }
}
