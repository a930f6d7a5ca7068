/*
 * Computes SHA-256 digests and their uppercase hex form, and checks a signature by comparing it,
 * ignoring case, with the hex digest of the data.
 */
package com.unionpay.liveness.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    /**
     * 获取数据的sha256哈希的Hex字符串
     */
    public static String sha256Hex(String data) {
        return HexCodec.bytesToHex(sha256(data.getBytes()));
    }

    /**
     * 验证签名
     */
    public static boolean verifySignature(String data, String signature) {
        // Both empty counts as a match and exactly one empty as a mismatch; the digest is computed
        // only when both are present.
        if (TextUtils.isEmpty(data) && TextUtils.isEmpty(signature))
            // 响应体和签名体都为空
            return true;
        else if (TextUtils.isEmpty(data) || TextUtils.isEmpty(signature))
            // 响应体和签名体有一个为空
            return false;
        else {
            // 计算data的摘要信息
            String sha256HexData = sha256Hex(data);

            BioLog.debug("BioIdentify", "signature:" + signature + " SHA256:" + sha256HexData);
            // Ignoring case accepts lowercase signatures even though bytesToHex yields uppercase;
            // if hashing produced no bytes, sha256Hex gives null and the result is false.
            return signature.equalsIgnoreCase(sha256HexData);
        }
    }

    private static byte[] digest(String name, byte[] input) {

        // The empty array is what callers get when the algorithm is unavailable; no exception
        // reaches them.
        byte[] result = new byte[0];
        try {
            MessageDigest instance = MessageDigest.getInstance(name);
            if (instance != null) {
                instance.update(input);
                result = instance.digest();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 对输入字节数组进行SHA256哈希运算，获取哈希值
     *
     * @param input 需要哈希的内容
     * @return 哈希后的字节数组
     */
    public static byte[] sha256(byte[] input) {
        // The name is passed to MessageDigest.getInstance as written; an unrecognized name yields
        // an empty array, which bytesToHex turns into null.
        return digest("SHA256", input);
    }
}
