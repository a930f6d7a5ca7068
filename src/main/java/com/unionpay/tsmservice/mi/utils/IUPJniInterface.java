package com.unionpay.tsmservice.mi.utils;

/**
 * The client side of the service's session (its native library): mSK makes a new session key,
 * rER encrypts it for the service's public key, eMG/dMG encrypt and decrypt messages with it.
 */
public class IUPJniInterface {
    public static native String mSK();

    public static native String rER(String pubKey, String sessionKey);

    public static native String eMG(String data);

    public static native String dMG(String data);
}
