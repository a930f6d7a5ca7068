/*
 * Three independent device reads, none of which throws: the SIM state, the slot IMEIs from
 * DeviceInfoManager, and the first three thermal-zone temperatures as raw text.
 */
package com.baidu.haotian.hardware;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.baidu.haotian.device3.DeviceInfoManager;

import java.io.BufferedReader;
import java.io.FileReader;

public class HardwareIds {
    /** The SIM state (TelephonyManager.SIM_STATE_*), -1 when it can't be read. */
    public static int getState(Context context) {
        try {
            // A null telephony service and a security exception both end in the -1 result.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        } catch (Throwable th) {
            return -1;
        }
    }

    /** The IMEIs of slots 0 and 1. */
    public static String[] getIdPair(Context context) {
        DeviceInfoManager manager = DeviceInfoManager.getInstance(context);
        // Index 0 holds slot 0 and index 1 holds slot 1; each entry is whatever DeviceInfoManager
        // returns, null included.
        return new String[]{manager.getImei(0), manager.getImei(1)};
    }

    /** The temperatures of thermal zones 0 to 2, "" where a zone can't be read. */
    public static String[] getThermalTemperatures(Context context) {
        String[] temps = new String[3];
        for (int i = 0; i < 3; i++) {
            try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/thermal/thermal_zone" + i + "/temp"))) {
                String line = reader.readLine();
                // The value is kept as the trimmed file text, with no unit conversion.
                temps[i] = line == null ? "" : line.trim();
            } catch (Throwable th) {
                // A zone that cannot be read gives "" at its index, so the array always has three
                // entries.
                temps[i] = "";
            }
        }
        return temps;
    }
}
