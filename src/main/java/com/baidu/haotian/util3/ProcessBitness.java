/*
 * Decides whether the current process runs as 64-bit. Above API 22 it asks Process.is64Bit. On
 * older releases it scans the process's own memory map for the 64-bit libc path, and it answers
 * false when the map cannot be read.
 */
package com.baidu.haotian.util3;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ProcessBitness {

    public static boolean is64BitProcess() {
        boolean bReturn = false;
        // Process.is64Bit exists from API 23.
        if (Build.VERSION.SDK_INT > 22) {
            return android.os.Process.is64Bit();
        }
        File pFile;
        // Older releases: look for the 64-bit libc in the process memory map.
        String file = "/proc/" + android.os.Process.myPid() + "/maps";

        try{
            pFile = new File(file);
            // A missing maps file, or a directory at that path, gives no evidence, so the answer
            // is false.
            if (!pFile.exists()) {
                return false;
            }
            if (pFile.isDirectory()) {
                return false;
            }
        }catch (Throwable e){
            return bReturn;
        }

        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader(pFile));

            String line = null;

            // Stops at the first matching line; a read error before any match leaves the answer
            // false.
            while ((line = reader.readLine()) != null) {
                if (line.contains("/system/lib64/libc.so")) {
                    bReturn = true;
                    break;
                }
            }
        } catch (Throwable e) {
        }

        // Closes the reader on both the normal and the error path.
        try {
            if (null != reader) {
                reader.close();
            }
        } catch (IOException e) {
        } catch (Throwable e) {
        }

        return bReturn;
    }

}
