package com.baidu.haotian.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.haotian.util3.ProcessBitness;

/**
 * is64Bit ignores its context and reports the bitness of the process, not of the device.
 */
public class CpuUtils {
    public static boolean is64Bit(Context context) {
        return ProcessBitness.is64BitProcess();
    }

    /** The ABIs the device supports, comma separated, most preferred first. */
    public static String getAbiList() {
        // For example, a device might give "arm64-v8a,armeabi-v7a,armeabi".
        return TextUtils.join(",", Build.SUPPORTED_ABIS);
    }
}
