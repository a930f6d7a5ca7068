/*
 * Declares native encryption, decryption, digest and session-key operations from the xdjacrypto
 * and upstatesec libraries, loaded in that order when the class initializes; getServerUrl supplies
 * the host for ServerUrls.getServerBaseUrl.
 */
package com.unionpay.liveness.utils;

import android.content.Context;

public class UPBioStateSecJNIBridge {

    static final String LOG_TAG = "BioIdentify";

    /**
     * The synchronized natives share the class lock, so at most one of them runs at a time;
     * initJNIEnv, makeSK, getServerUrl and genSK take no lock.
     */
    public static synchronized native String sm2PubEncryptWithByteKey(String publicKey, String plaintext);

    public static synchronized native String sm2PriDecryptWithByteKey(String privateKey, String ciphertext);

    public static synchronized native String sm3Digest(String data);

    public static synchronized native String sm4Encrypt(String data, int type, int mode);

    public static synchronized native String sm4Decrypt(String data, int type, int mode);

    public static synchronized native String sm4EncryptPubkey(String pubkey);

    public static native boolean initJNIEnv(Context context, int env);

    public static synchronized native boolean setSessionKey(String pubKey);

    public static native String makeSK();

    public static native String getServerUrl();

    public static native String genSK();

    static {
        try {
            System.loadLibrary("xdjacrypto");
            // Shares the try with the first load, so if xdjacrypto fails this line is never
            // reached and only the error is logged.
            System.loadLibrary("upstatesec");

        } catch (UnsatisfiedLinkError e) {
            BioLog.error(LOG_TAG, "library not found: " + e.getLocalizedMessage());
        }
    }
}
