/*
 * Builds random strings from one SecureRandom shared by both methods: one gives decimal digits
 * only, the other mixes digits with lowercase and uppercase letters. A length of zero or less
 * gives an empty string.
 */
package com.unionpay.facepay.utils;

import java.security.SecureRandom;
import java.util.Random;

public class RandomUtils
{
    private final static Random RANDOM = new SecureRandom();

    public static String getNumbericRandom(int length)
    {
        StringBuilder sb = new StringBuilder();

        while (length > 0)
        {
            sb.append(RANDOM.nextInt(10));

            length -= 1;
        }

        return sb.toString();
    }

    public static String getCharRandom(int length)
    {
        StringBuilder sb = new StringBuilder();

        while (length > 0)
        {
            char c;
            // nextInt(9)/3 yields 0, 1 or 2, each from three of the nine values, so a digit, a
            // lowercase and an uppercase letter are equally likely for every character; default is
            // never reached.
            switch (RANDOM.nextInt(9) / 3)
            {
                case 0:
                    sb.append(RANDOM.nextInt(10));
                    break;

                case 1:
                    c = (char) (RANDOM.nextInt(26) + ('a'));
                    sb.append(c);
                    break;

                case 2:
                    c = (char) (RANDOM.nextInt(26) + ('A'));
                    sb.append(c);
                    break;

                default:
            }

            length -= 1;
        }

        return sb.toString();
    }
}
