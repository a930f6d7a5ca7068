/*
 * Checks only whether the listed files exist, so a su binary in any other location scores 0. The
 * first match returns 100 without checking the rest.
 */
package cn.lansatec.util;

import android.content.Context;

import java.io.File;

public class RootUtil {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"};

    /**
     * 设备风险分：发现su为100，否则为0；checkBusyBox时busybox也计入
     */
    public static int getDeviceRiskScore(Context context, boolean checkBusyBox) {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return 100;
            }
        }
        if (checkBusyBox && (new File("/system/xbin/busybox").exists() || new File("/system/bin/busybox").exists())) {
            return 100;
        }
        return 0;
    }
}
