/*
 * Static crypto settings; digestKey is 32 random bytes drawn when the class loads, so its value
 * differs between processes.
 */
package com.baidu.haotian.config;

import com.baidu.haotian.crypto.KeyGenerator;

/**
 * Placeholder: the SDK's own tag, encoded state value and digest key are not in this program, so
 * the state value is empty (readStoredId gives "") and the digest key is drawn per process.
 */
public class CryptoConfig {
    public static String tag = "haotian";
    public static String stateFileName = "";
    public static byte[] digestKey = KeyGenerator.generate(32);
}
