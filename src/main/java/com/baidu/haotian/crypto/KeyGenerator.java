/*
 * Each call fills a new array from a new SecureRandom; a length of 0 gives an empty array.
 */
package com.baidu.haotian.crypto;

import java.security.SecureRandom;

/**
 * Fresh random key bytes of the given length.
 */
public class KeyGenerator {
    public static byte[] generate(int length) {
        byte[] key = new byte[length];
        new SecureRandom().nextBytes(key);
        return key;
    }
}
