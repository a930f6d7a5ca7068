/*
 * Fills a 256-entry table once at class load, one entry per byte value, for the reflected
 * table-driven CRC-64 in IdUtils.getWallpaperHash.
 */
package com.baidu.haotian.config;

public class Crc64Table {

    public static long[] CRC_TABLE = new long[256];

    static {
        for (int i = 0; i < 256; i++) {
            long crc = (long) i;
            for (int j = 0; j < 8; j++) {
                crc = (-(crc & 1)) & -7661587058870466123L ^ (crc >> 1);
            }
            CRC_TABLE[i] = crc;
        }
    }
}
