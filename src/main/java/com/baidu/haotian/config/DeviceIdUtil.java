/*
 * Thin wrappers over DeviceInfoManager.
 */
package com.baidu.haotian.config;

import android.content.Context;

import com.baidu.haotian.device3.DeviceInfoManager;

/**
 * The telephony device ids of the two slots (and the default one), each through its gated read.
 */
public class DeviceIdUtil {
    public static String getDeviceId(Context context) {
        String id = DeviceInfoManager.getInstance(context).getDeviceId(true);
        // Turns null into "" for the default id; the slot reads are returned exactly as
        // DeviceInfoManager gives them.
        return id == null ? "" : id;
    }

    public static String getPrimaryId(Context context) {
        return DeviceInfoManager.getInstance(context).getSlotDeviceId(0);
    }

    public static String getSecondaryId(Context context) {
        return DeviceInfoManager.getInstance(context).getSlotDeviceId(1);
    }
}
