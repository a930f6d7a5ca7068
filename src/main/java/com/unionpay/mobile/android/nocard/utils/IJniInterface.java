/*
 * Exposes native entry points as static methods. initJNIEnv returns a long, and most ...SM methods
 * take that long as their context argument, so a caller needs a value from initJNIEnv before using
 * them. Methods marked synchronized lock IJniInterface.class, so calls to any of them from
 * different threads run one at a time. The other methods take no Java lock and can run alongside
 * them. A few methods, such as sm3Digest, encSM and getServerUrl, take no context and can be
 * called on their own.
 */
package com.unionpay.mobile.android.nocard.utils;

import android.app.Activity;

public class IJniInterface {
    /**
     * The returned long is what the context parameters below receive.
     */
    public static native long initJNIEnv(Activity context, int type, int action, String callPackage, int mode, String error);

    public static native void deleteOnceSM(long context);

    public static native String getMsgExtraSM(long context, String key);

    /**
     * Being static synchronized, this shares one class-wide lock with the other synchronized
     * methods here.
     */
    public static synchronized native String decryptResponseSM(long context, String key);

    /**
     * Takes no context handle, unlike the methods that carry the SM suffix and a long parameter.
     */
    public static native String decSM(String key);

    public static native String encSM(String key);

    public static synchronized native String commonMessageSM(long context, String mode, String step, String key);

    public static synchronized native String desEncryptMessageSM(long context, String mode, String step);

    public static native void appendOnceSM(long context, String key);

    public static native String initMessageSM(long context, String mode, String messageId);

    public static synchronized native String encryptMessageSM(long context, String keyId);

    public static synchronized native String rsaPrivateEncryptMessageSM(long context, String keyId);

    public static native String getServerUrl(int mode, int flag, int channel);

    public static native String getDomainUrl(int mode);

    public static native void clearAllSM(long context);

    public static synchronized native void setSessionKeySM(long context, String key);

    public static native String retrieveInitializeKeySM(long context);

    public static native String sm3Digest(String message);

    public static native String sm2EncryptMsg(int mode, String message);

    public static native boolean sm2VerifySign(int mode, String message, String signature);

    public static native String forWap(int mode, String message);

    public static native String getShenceServerUrl();

    public static native String getShenceConfigUrl();

}
