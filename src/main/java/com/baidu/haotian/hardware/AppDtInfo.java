package com.baidu.haotian.hardware;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The model named by the device tree ("" where there is none).
 */
public class AppDtInfo {
    public static String read() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/device-tree/model"))) {
            String line = reader.readLine();
            return line == null ? "" : line.replace("\u0000", "").trim();
        } catch (Throwable th) {
            return "";
        }
    }
}
