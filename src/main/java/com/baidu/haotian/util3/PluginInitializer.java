/*
 * Bridges to the F singleton through reflection. setupPlugin registers the host package name with
 * index 1 through F's spv method. processBytes passes two byte arrays to F's ad method and returns
 * its result. Both swallow every failure, and processBytes then returns an empty array.
 */
package com.baidu.haotian.util3;

import android.text.TextUtils;

import com.baidu.haotian.ac.F;
import com.baidu.haotian.ac.FI;
import com.baidu.haotian.config2.AppConfig;

import java.lang.reflect.Method;

public class PluginInitializer {
    public static void setupPlugin() {
        try {
            FI fiObject = (FI) F.class.getDeclaredMethod("getInstance", new Class[0]).invoke(F.class, new Object[0]);
            if (fiObject != null) {
                // spv is looked up on F but invoked on the object returned by getInstance, so that
                // object must be an F for the call to succeed.
                Method spvMethod = F.class.getDeclaredMethod("spv", new Class[]{Integer.TYPE, String.class});
                spvMethod.invoke(fiObject, new Object[]{Integer.valueOf(1), AppConfig.hostPackage});
            }
            int flag = Constants.defaultFlag;
            TextUtils.isEmpty("setStaticPluginInfo done ");
        } catch (Throwable th) {
        }
    }

    public static byte[] processBytes(byte[] b1, byte[] b2) {
        byte[] bArr = new byte[0];
        try {
            FI fiObject = (FI) F.class.getDeclaredMethod("getInstance", new Class[0]).invoke(F.class, new Object[0]);
            if (fiObject == null) {
                return bArr;
            }
            Method adMethod = F.class.getDeclaredMethod("ad", new Class[]{byte[].class, byte[].class});
            // A null result from ad is passed through as null, not as the empty array.
            return (byte[]) adMethod.invoke(fiObject, new Object[]{b1, b2});
        } catch (Throwable th) {
            return bArr;
        }
    }
}
