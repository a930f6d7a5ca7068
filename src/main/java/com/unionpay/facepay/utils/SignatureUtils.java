/*
 * Computes MD5, SHA-1 and SHA-256 digests with MessageDigest, renders them as uppercase hex via
 * HexUtils, and checks a given hex signature against a freshly computed one. If the algorithm name
 * is not available, digest yields an empty array, which HexUtils.encode turns into null, so the
 * String-returning methods give null on failure.
 */
package com.unionpay.facepay.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureUtils
{
    static final String LOG_TAG = "BioIdentify";

    private static byte[] digest(String algorithm, byte[] data)
    {
        byte[] digest = new byte[0];

        try
        {
            MessageDigest messageDigest  = MessageDigest.getInstance(algorithm);

            if (null != messageDigest)
            {
                messageDigest.update(data);
                digest = messageDigest.digest();
            }
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }

        return digest;
    }

    /**
     * @return String if succeeds or null for failures
     */
    public static String getMD5(String data)
    {
        // getBytes() uses the platform default charset, so the hash depends on it for non-ASCII
        // text; null data throws NullPointerException.
        byte[] digest = digest("MD5", data.getBytes());
        return HexUtils.encode(digest);
    }

    /**
     * @return String if succeeds or null for failures
     */
    public static String getMD5(byte[] data)
    {
        byte[] digest = digest("MD5", data);
        return HexUtils.encode(digest);
    }

    /**
     * @return String if succeeds or null for failures
     */    public static String getSHA1(String data)
    {
        byte[] digest = digest("SHA1", data.getBytes());
        return HexUtils.encode(digest);
    }


    /**
     * @return String if succeeds or null for failures
     */
    public static String getSHA256(String data)
    {
        byte[] digest = getSHA256(data.getBytes());
        return HexUtils.encode(digest);
    }

    /**
     * @return digest bytes if succeeds or an empty array for failures
     */
    public static byte[] getSHA256(byte[] data)
    {
        return digest("SHA256", data);
    }

    public static boolean verifyMD5(String data, String signature)
    {
        // Both empty counts as a match and exactly one empty as a mismatch, so getMD5 is only
        // reached with non-empty input.
        if ((TextUtils.isEmpty(data)) &&
                (TextUtils.isEmpty(signature)))
        {
            return true;
        }

        if ((TextUtils.isEmpty(data)) ||
                (TextUtils.isEmpty(signature)))
        {
            return false;
        }

        String digest = getMD5(data);

        // Output depends on UPLogUtil's level.
        UPLogUtil.d(LOG_TAG, "signature:" + signature + " md5:" + digest);

        // Case-insensitive because HexUtils emits uppercase while a caller's signature may be
        // lowercase; a null digest always compares unequal.
        return signature.equalsIgnoreCase(digest);
    }

    public static boolean verifySHA256(String data, String signature)
    {
        if ((TextUtils.isEmpty(data)) &&
                (TextUtils.isEmpty(signature)))
        {
            return true;
        }

        if ((TextUtils.isEmpty(data)) ||
                (TextUtils.isEmpty(signature)))
        {
            return false;
        }

        String digest = getSHA256(data);

        UPLogUtil.d(LOG_TAG, "signature:" + signature + " SHA256:" + digest);

        return signature.equalsIgnoreCase(digest);
    }
}
