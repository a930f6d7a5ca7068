/*
 * Builds strings of random decimal digits from one shared Random seeded with the clock at class
 * load.
 */
package com.unionpay.liveness.utils;

import java.util.Random;

public class RandomDigits {

    private static final Random random = new Random(System.currentTimeMillis());

    /**
     * 生成digits位随机数字符串
     */
    public static String randomDigits(int digits) {
        StringBuilder randomNumber = new StringBuilder();
        int i = digits;
        // Zero or negative digits gives ""; each position is 0-9 independently, so leading zeros
        // occur, e.g. "0471".
        while (i > 0) {
            randomNumber.append(random.nextInt(10));
            i--;
        }
        return randomNumber.toString();
    }

}
