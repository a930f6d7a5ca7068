/*
 * Returns the device model name as reported by Build.MODEL.
 */
package com.unionpay.liveness.util;

import android.os.Build;

public class DeviceInfo {
    public static String getModel() {
        return Build.MODEL;
    }
}
