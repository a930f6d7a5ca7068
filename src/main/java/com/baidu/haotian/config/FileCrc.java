/*
 * Computes a file's CRC32 by streaming it in 8 KB chunks and returns the checksum as a
 * non-negative decimal string. A null, missing or unreadable file gives an empty string.
 */
package com.baidu.haotian.config;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.CRC32;

public class FileCrc {

	/**
	 * 文件 CRC32
	 */
	public static String getCrc32(File file) {
		if (file == null) {
			return "";
		} else if (!file.exists()) {
			return "";
		}
		FileInputStream fis = null;
		long checksum = 0;
		try {
			CRC32 crc32 = new CRC32();
			fis = new FileInputStream(file);
			byte[] fileContent = new byte[8192];
			int fileSize = -1;
			while ((fileSize = fis.read(fileContent)) != -1) {
				crc32.update(fileContent, 0, fileSize);
			}
			checksum = crc32.getValue();

			return String.valueOf(checksum);
		} catch (Throwable e) {
			boolean z = IdUtils.cachedResult;
			int i = Defaults.DEFAULT_CODE;
		} finally {
			// The stream is closed on every path, including right after the checksum is returned.
			if (fis != null) {
				try {
					fis.close();
				} catch (Throwable th) {
					boolean z2 = IdUtils.cachedResult;
					int i2 = Defaults.DEFAULT_CODE;
				}
			}
		}
		return "";
	}
}
