/*
 * Computes lowercase hex MD5 digests, either of a file's contents streamed in 8 KB chunks or of a
 * string's bytes in the platform charset. Both return null rather than throwing for a missing
 * file, an empty string, or a digest or read error. toHexString and toHex produce the same two
 * characters per byte by different arithmetic.
 */
package com.baidu.haotian.config;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * MD5加密
 */
public final class Md5Util {

	public static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d",
			"e", "f" };

	public final static String md5(File file) {
		if (!file.exists()) {
			return null;
		}
		FileInputStream fis = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			fis = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int length = -1;
			while ((length = fis.read(buffer)) != -1) {
				md.update(buffer, 0, length);
			}
			return toHex(md.digest());
		} catch (Throwable e) {
			boolean z = IdUtils.cachedResult;
			int i = Defaults.DEFAULT_CODE;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Throwable th) {
					boolean z2 = IdUtils.cachedResult;
					int i2 = Defaults.DEFAULT_CODE;
				}
			}
		}
		return null;
	}

	public final static String md5(String s) {
		if (TextUtils.isEmpty(s)) {
			return null;
		}
		String value = null;
		try {
			value = new String(s);
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] bytes = md5.digest(value.getBytes());
			value = toHexString(bytes);
		} catch (Throwable e) {
			boolean z = IdUtils.cachedResult;
			int i = Defaults.DEFAULT_CODE;
		}
		return value;
	}

	public static String toHexString(byte[] bytes) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Bytes are signed, so adding 256 maps -1 to 255; then 255/16=15 and 255%16=15 give
			// "ff".
			int n = bytes[i];
			if (n < 0)
				n = n + 256;
			int d1 = n / 16;
			int d2 = n % 16;
			stringBuffer.append(HEX_DIGITS[d1] + HEX_DIGITS[d2]);
		}
		return stringBuffer.toString();
	}

	public static String toHex(byte[] b) {
		char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		char[] hexChars = new char[b.length * 2];
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xff does the same unsigned conversion; for example byte 0x3c gives '3'
			// from v>>>4 and 'c' from v&0xf.
			int v = b[i] & 0xff;
			hexChars[i * 2] = HEX_DIGITS[v >>> 4];
			hexChars[i * 2 + 1] = HEX_DIGITS[v & 0xf];
		}
		return new String(hexChars);
	}
}
