/*
 * Converts between byte arrays and hex strings with two characters per byte.
 */
package com.unionpay.liveness.utils;

public class HexCodec {
    /**
     * 字节数组转换成16进制的字符串
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder("");
        if (bytes != null && bytes.length > 0) {
            for (byte b : bytes) {
                // Masking with 0xFF avoids sign extension: byte -1 gives "ff" rather than
                // "ffffffff", and a single digit such as "a" for 10 is padded to "0a" below.
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() < 2) {
                    builder.append(0);
                }
                builder.append(hex);
            }
            return builder.toString().toUpperCase();
        }
        // Null and empty input both give null, not "".
        return null;
    }

    /**
     * 16进制的字符串转换成字节数组
     */
    public static byte[] hexToBytes(String hexString) {
        if (hexString != null && hexString.length() > 0) {
            // Odd-length input loses its last character, e.g. "ABC" yields one byte.
            byte[] bytes = new byte[hexString.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                String str = "0x" + hexString.substring(i * 2, i * 2 + 1) + hexString.substring(i * 2 + 1, i * 2 + 2);
                // Integer.decode reads "0xFF" as 255 and byteValue narrows it to -1; a pair that
                // is not hex throws NumberFormatException.
                bytes[i] = Integer.decode(str).byteValue();
            }
            return bytes;
        }
        return null;
    }
}
