/*
 * Both methods reach F only through reflection. Each fetches F's getInstance result as an FI and,
 * when it is non-null, invokes a method taking two byte arrays on it: ae for the first method, ad
 * for the second. A null instance or any thrown error yields an empty array instead of an
 * exception, so callers cannot tell a failure from an empty result.
 */
package com.baidu.haotian.config;

import com.baidu.haotian.ac.F;
import com.baidu.haotian.ac.FI;

import java.lang.reflect.Method;

public class CryptoHelper {

    public static byte[] encryptReflective(byte[] plainText, byte[] secretKey) {
        byte[] result = new byte[0];
        try {
            Method getInst = F.class.getDeclaredMethod("getInstance");
            FI api = (FI) getInst.invoke(F.class);
            if (api != null) {
                Method ae = F.class.getDeclaredMethod("ae", new Class[]{byte[].class, byte[].class});
                result = (byte[]) ae.invoke(api, plainText, secretKey);
            }
        } catch (Throwable th) {
            IdUtils.logError(th);
        }
        return result;
    }

    public static byte[] decryptReflective(byte[] cipherText, byte[] secretKey) {
        byte[] result = new byte[0];
        try {
            Method getInst = F.class.getDeclaredMethod("getInstance");
            FI api = (FI) getInst.invoke(F.class);
            if (api != null) {
                Method ad = F.class.getDeclaredMethod("ad", new Class[]{byte[].class, byte[].class});
                result = (byte[]) ad.invoke(api, cipherText, secretKey);
            }
        } catch (Throwable th) {
            IdUtils.logError(th);
        }
        return result;
    }

}
