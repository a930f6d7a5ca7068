/*
 * Declares native request encryption, response decryption, session-key and host lookups
 * implemented in the upbio_net library, which the static block loads when the class first
 * initializes.
 */
package com.unionpay.liveness.utils;

import android.content.Context;

public class UPBioJNIBridge {

    static final String LOG_TAG = "BioIdentify";

    private static UPBioJNIBridge instance;

    /**
     * Static synchronized natives lock on the class object, so encryptRequest, decryptResponse and
     * setSessionKey never run concurrently with each other.
     */
    public static synchronized native String encryptRequest(String request);

    public static synchronized native String decryptResponse(String response);

    public static synchronized native boolean setSessionKey(String sessionKey);

    public static native boolean initJNIEnv(Context context, int env);

    public static native String encryptTempKey(String tempKey);
    
    public static native String makeSessionKey();

    public static native String getDomainName();
    
    public static native String getModule();

    public static native String getServerUrl();

    static {
        try {
            System.loadLibrary("upbio_net");
        } catch (UnsatisfiedLinkError e) {
            BioLog.error(LOG_TAG, "library not found: " + e.getLocalizedMessage());
        }
    }
}
