/*
 * Converts bytes to an uppercase hex string, two characters per byte, and back again; both
 * directions return null for null or empty input.
 */
package com.unionpay.facepay.utils;

public class HexUtils
{
    public static String encode(byte[] bytes)
    {
        StringBuilder sb = new StringBuilder("");

        if (null == bytes || bytes.length <= 0)
        {
            return null;
        }

        for (byte b : bytes)
        {
            // Masking maps a negative byte into 0-255, so -1 becomes "ff", and a one-digit value
            // such as 0x0A ("a") gets a leading 0 to keep two characters.
            int v = b & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2)
            {
                sb.append(0);
            }

            sb.append(hv);
        }

        return sb.toString().toUpperCase();
    }

    public static byte[] decode(String str)
    {
        if (null == str || str.length() <= 0)
        {
            return null;
        }

        // Length is halved rounding down, so a trailing odd character is ignored; each pair is
        // parsed as hex and cast to byte, so "FF" gives -1.
        byte[] bytes = new byte[str.length()/2];

        for (int i = 0; i < bytes.length; ++i)
        {
            bytes[i] = Byte.valueOf((byte) Integer.decode("0x" +
                    str.substring(2 * i, 2 * i + 1) +
                    str.substring(2 * i + 1, 2 * i + 2)).intValue());
        }

        return bytes;
    }
}
