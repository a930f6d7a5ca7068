/*
 * Plain holder filled by HTH.collect; all three fields are public strings and stay null until they
 * are set.
 */
package com.baidu.haotian.ac;

/**
 * What getSafeData hands to the caller for upload: the session key (Base64), the device id and
 * the collected data encrypted with that key (Base64).
 */
public class SafeVerifyData {
    public String sKey;
    public String xDeviceId;
    public String data;
}
