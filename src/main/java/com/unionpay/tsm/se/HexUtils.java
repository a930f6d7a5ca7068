/*
 * Static helpers that convert between byte arrays, hex strings and Base64. AbsMediaEngine uses
 * them to move APDUs between String and byte form. Hex output is uppercase with two digits per
 * byte.
 */
package com.unionpay.tsm.se;

import android.text.TextUtils;
import android.util.Base64;

import java.util.Locale;

public class HexUtils {

    public static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * 将字符转换为字节型数字。
     *
     * @param singleHexChar 单个的Hex形式字符。
     * @return 一个字符代表的字节数值形式。
     */
    public static final byte charToNibble(char singleHexChar) {
        // Works only on uppercase digits; any other character, lowercase included, gives -1, which
        // is why hexToBytes uppercases its input first.
        return (byte) "0123456789ABCDEF".indexOf(singleHexChar);
    }

    /**
     * 将Base64编码的字符串转换成16进制字符串。
     *
     * @param base64 需要转换的Base64编码的字符串。
     * @return 转换后的16进制编码的字符串。
     */
    public static final String base64ToHex(String base64) {
        return bytesToHex(Base64.decode(base64, android.util.Base64.DEFAULT));
    }

    /**
     * 将字节数组转换成16进制字符串。
     *
     * @param bytes 需要转换的字节数组。
     * @return 转换后的16进制编码的字符串。
     */
    public static final String bytesToHex(byte[] bytes) {
        return bytesToHex(bytes, bytes.length);
    }

    /**
     * 将字节数组转换成16进制字符串。
     *
     * @param bytes  需要转换的字节数组。
     * @param length 需要转换的字节长度。
     * @return 转换后的16进制编码的字符串。
     */
    public static final String bytesToHex(byte[] bytes, int length) {
        // Null input, a non-positive length or the shared empty array give ""; a length above
        // bytes.length throws an index exception.
        if (bytes == null || length <= 0 || bytes == HexUtils.EMPTY_BYTES)
            return "";
        StringBuilder sb = new StringBuilder("");
        int n;
        for (int i = 0; i < length; i++) {
            n = bytes[i] & 0xFF;
            String bit = Integer.toHexString(n);
            // Pads single-digit values: 0x0A gives "a", becomes "0a" and is uppercased to "0A" at
            // the end.
            if (bit.length() < 2) {
                sb.append(0);
            }
            sb.append(bit);
        }

        return sb.toString().toUpperCase(Locale.CHINA);
    }

    /**
     * 将16进制编码的字符串转换为字节数组。
     *
     * @param source 16进制编码的字符串。
     * @return 字节数组。
     */
    public static final byte[] hexToBytes(String source) {

        // 空字符串返回空数组
        if (TextUtils.isEmpty(source)) {
            return HexUtils.EMPTY_BYTES;
        }

        String hexString = source.toUpperCase(Locale.CHINA);
        // An odd-length string drops its last digit: "ABC" gives the single byte 0xAB.
        int buffSize = hexString.length() / 2;
        char[] sources = hexString.toCharArray();
        byte[] bs = new byte[buffSize];
        for (int i = 0; i < buffSize; i++) {
            int offset = i * 2;
            bs[i] = (byte) (charToNibble(sources[offset]) << 4 | charToNibble(sources[offset + 1]));
        }
        return bs;
    }
}
