/*
 * Static helpers for hex strings: converting bytes to and from uppercase hex, XORing two hex
 * strings byte by byte, and padding or trimming strings. xorHex goes through hexToBytes and
 * bytesToHex, so it follows their rules.
 */
package com.unionpay.mobile.pay.engine;

import java.util.HashMap;

public class CodecUtil {
    static {
        new HashMap<String, String>() {
            {
                put("0156", "CNY");
                put("0036", "AUD");
                put("0978", "EUR");
                put("0826", "GBP");
                put("0356", "INR");
                put("0392", "JPY");
                put("0410", "KRW");
                put("0840", "USD");
            }
        };
    }

    public static final String byteToHex(byte b) {
        return bytesToHex(new byte[]{b});
    }

    /**
     * Removes every trailing F or f: "12FF" gives "12" and "FF" gives an empty string, while null
     * and one-character strings such as "F" come back unchanged.
     */
    public static String trimTrailingF(String s) {
        if (null != s && s.length() > 1) {
            String last = s.substring(s.length() - 1, s.length());
            while (last.equalsIgnoreCase("F")) {
                s = s.substring(0, s.length() - 1);
                last = s.length() == 0 ? "" : s.substring(s.length() - 1, s.length());
            }
        }
        return s;
    }

    /**
     * Left-pads with zeros or cuts from the right to exactly rightLen characters: ("123", 5) gives
     * "00123" and ("12345", 3) gives "123". Null, or a rightLen of 0 or less, returns origin as
     * is.
     */
    public static final String fixLength(String origin, int rightLen) {
        StringBuilder buffer = new StringBuilder();
        if (null != origin && rightLen > 0) {
            if (rightLen <= origin.length()) {
                return origin.substring(0, rightLen);
            }

            for (int i = 0; i < (rightLen - origin.length()); i++) {
                buffer.append(0);
            }
            origin = buffer.append(origin).toString();
        }
        return origin;
    }

    public static String xorHex(String hex_source, String hex_key) {
        byte[] originData = hexToBytes(hex_source);
        byte[] keyData = hexToBytes(hex_key);

        if (null != originData) {
            int i;
            // Each source byte is XORed with the key byte at the same index, so the key must
            // decode to at least as many bytes as the source; the result has the source's length.
            for (i = 0; i < originData.length; i++) {
                originData[i] = (byte) (originData[i] ^ keyData[i]);
            }
        }

        return bytesToHex(originData);
    }

    public static final String bytesToHex(byte[] bytes) {
        int byteArrayLength = 0;
        if (bytes != null)
            byteArrayLength = bytes.length;
        return bytesToHexLen(bytes, byteArrayLength);
    }

    public static final String bytesToHexLen(byte[] byteArray, int byteArrayLength) {
        StringBuilder hexStringBuffer = new StringBuilder("");

        // A null array or a length of 0 yields null rather than an empty string.
        if (null != byteArray && byteArrayLength > 0) {
            for (int i = 0; i < byteArrayLength; i++) {
                String hex = Integer.toHexString(byteArray[i] & 0xFF);
                // Single-digit values get a leading zero, so byte 5 becomes "05" and -1 becomes
                // "FF".
                if (hex.length() < 2) {
                    hexStringBuffer.append(0);
                }
                hexStringBuffer.append(hex);
            }
            return hexStringBuffer.toString().toUpperCase();
        }
        return null;
    }

    public static final byte[] hexToBytes(String hex) {
        if (hex == null || hex.equals("")) {
            return null;
        }

        byte bytes[];
        String tmpStr = hex.toUpperCase();
        char achar[] = tmpStr.toCharArray();
        // Two characters make one byte, so an odd trailing character is ignored.
        bytes = new byte[tmpStr.length() / 2];
        for (int k = 0; k < bytes.length; k++) {
            // 高四位在前，低四位在后
            int high = (byte) "0123456789ABCDEF".indexOf(achar[2 * k]) << 4;
            // For "1a": high = 1 << 4 = 16 and low = 10, giving 26 (0x1A).
            bytes[k] = (byte) ((byte) "0123456789ABCDEF".indexOf(achar[2 * k + 1]) | high);
        }

        return bytes;
    }
}
