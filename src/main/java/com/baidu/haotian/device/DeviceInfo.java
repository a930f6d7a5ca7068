/*
 * Reports device hardware and state as plain values: memory, battery, storage block details,
 * screen size and time zone. Total memory comes from ActivityManager or, failing that, from
 * /proc/meminfo via readMemTotal. getMemoryClass rounds that figure to a fixed size in MB, and the
 * same formatting as formatSize turns it into text. Storage details come from readSysfsAttr
 * reading /sys/block entries, which getMmcBlocks lists. The methods keep no state between calls,
 * and most catch every Throwable, returning 0, "", null or a default pair instead of throwing.
 */
package com.baidu.haotian.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.BatteryManager;
import android.os.Build;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class DeviceInfo {

    /**
     * Maps the total memory in MB to a rounded memory class in MB.
     * BlackBerry boards get fixed values.
     *
     * @return Integer
     */
    public static int getMemoryClass(long meminfo_mb) {
        // Stays false if reading the manufacturer fails, so the device then gets the generic size
        // buckets.
        boolean isBlackBerryDevice = false;
        try {
            isBlackBerryDevice = ((getManufacturer().toUpperCase().equals("BLACKBERRY")) || (getManufacturer().equals("RIM")));
        } catch (Throwable ignored) {
        }

        try {
            // BlackBerry boards whose Build.BOARD starts with a listed prefix get a fixed value
            // and ignore meminfo_mb. Other BlackBerry boards fall through to the buckets below.
            if (isBlackBerryDevice) {
                String strBbDevice = Build.BOARD.trim().toUpperCase();
                if (strBbDevice.startsWith("SQW100-")) {
                    return 3 * 1024;
                } else if (strBbDevice.startsWith("SQC100-") ||
                        strBbDevice.startsWith("SQK100-") ||
                        strBbDevice.startsWith("SQN100-") ||
                        strBbDevice.startsWith("SQR100-") ||
                        strBbDevice.startsWith("STA100-") ||
                        strBbDevice.startsWith("STK100-") ||
                        strBbDevice.startsWith("STL100-") ||
                        strBbDevice.startsWith("STR100-")) {
                    return 2 * 1024;
                } else if (strBbDevice.startsWith("STJ100-")) {
                    return 3 * 512;
                }
            }

            int mMemClass = 0;
            // The MB total is turned into GB and rounded to a bucket value, with each bound
            // exclusive. For example, 5800 MB is about 5.66 GB, which is above 5.0, so the result
            // is 6144. Exactly 4096 MB is 4.0 GB, which is not above 4.0, so the result is 4096.
            float meminfo = (meminfo_mb / (float) 1024);
            if (meminfo > 10.0) {
                mMemClass = 12 * 1024;
            } else if (meminfo > 8.0) {
                mMemClass = 10 * 1024;
            } else if (meminfo > 7.0) {
                mMemClass = 8 * 1024;
            } else if (meminfo > 5.0) {
                mMemClass = 6 * 1024;
            } else if (meminfo > 4.0) {
                mMemClass = 5 * 1024;
            } else if (meminfo > 3.0) {
                mMemClass = 4 * 1024;
            } else if (meminfo > 2.0) {
                mMemClass = 3 * 1024;
            } else if (meminfo > 1.0) {
                mMemClass = 2 * 1024;
            } else if (meminfo > 0.75) {
                mMemClass = 1024;
            } else if (meminfo > 0.5) {
                mMemClass = 3 * 256;
            } else if (meminfo > 0.25) {
                mMemClass = 512;
            }

            // Totals of 0.25 GB or less, including 0 and negative input, leave mMemClass at 0, and
            // callers treat 0 as unknown.
            return mMemClass;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * This method is used to get battery level
     *
     * @param context
     * @return Integer
     */
    public static int getBatteryLevel(Context context) {
        try{
            // Before Lollipop the percentage comes from the sticky battery broadcast. Passing a
            // null receiver reads the last broadcast without registering anything.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                int level = -1, scale = -1;
                if (batteryIntent != null) {
                    level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                }

                // level and scale are turned into a percentage and truncated. For example, level
                // 45 with scale 100 gives 45.
                return (int) (((float) level / (float) scale) * 100.0f);
            } else {
                BatteryManager bm = (BatteryManager) context.getSystemService(android.content.Context.BATTERY_SERVICE);
                if(null == bm){
                    return 0;
                }
                // BATTERY_PROPERTY_CAPACITY is already a whole percentage.
                return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            }
        }catch(Throwable ignored){
            return 0;
        }
    }

    /**
     * This method is used to read storage information
     *
     * @param context
     * @param block
     * @return StorageInfo
     */
    public static StorageInfo readStorageInfo(Context context, String block) {
        try{
            StorageInfo info = new StorageInfo();
            // Each attribute is read separately, so any missing file leaves just that field as "".
            // null is returned only if an exception escapes.
            info.cid = readSysfsAttr(block, "cid");
            info.name = readSysfsAttr(block, "name");
            info.serial = readSysfsAttr(block, "serial");
            info.type = readSysfsAttr(block, "type");
            info.date = readSysfsAttr(block, "date");
            return info;
        }catch (Throwable ignored){
            return null;
        }
    }

    /**
     * This method is used to get current time zone
     *
     * @return String
     */
    public static String getTimeZone() {
        Calendar calender = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        calender.setTimeZone(cal.getTimeZone());
        calender.set(cal.get(Calendar.YEAR), cal.DECEMBER, 31, 13, 0, 0);
        // The zone is the default zone from Calendar.getInstance.
        TimeZone tz = cal.getTimeZone();

        String display_tz = "";
        // Below Jelly Bean MR2 no time zone text is built and "" is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return (display_tz);
        }

        Date description_date = new Date();
        // Formats the current date with the "ZZZZ" pattern, so the text shows that zone's offset
        // at the present moment.
        SimpleDateFormat df = new SimpleDateFormat("ZZZZ");
        df.setTimeZone(tz);
        display_tz = df.format(description_date);
        final String value = display_tz;

        BidiFormatter bidi = BidiFormatter.getInstance();
        final Locale locale = Locale.getDefault();
        int directionality = TextUtils.getLayoutDirectionFromLocale(locale);
        boolean isRtl = directionality == View.LAYOUT_DIRECTION_RTL;
        // Wraps the text in bidi marks that match the direction of the default locale, so the
        // offset renders correctly when placed inside right-to-left text.
        final String timeZoneComment = bidi.unicodeWrap(value,
                isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);

        return timeZoneComment;
    }

    /**
     * This method is used to format a storage size given in MB.
     * Sizes of 10 GB or more are shown in GB with two decimals, smaller ones in MB.
     *
     * @param size
     * @return String
     */
    public static String formatSize(Long size) {
        try{
            // size is in MB. 10240 or more is shown in GB with two decimals, for example 12288
            // gives "12.00 GB", while 8192 gives "8192 MB". A null size fails on unboxing and
            // returns "". The decimal separator follows the default locale.
            if (size >= (1024 * 10)) {
                return String.format("%.2f %s", (size / (float) 1024), "GB");
            } else {
                return String.format("%d %s", (size), "MB");
            }
        }catch (Throwable ignore){
            return "";
        }
    }

    /**
     * This method reads the first line of a block device attribute in sysfs
     *
     * @param block
     * @param attr
     * @return String
     */
    public static String readSysfsAttr(String block, String attr) {
        String line = "";
        BufferedReader br = null;
        try {
            // The path is /sys/block/<block>/device/<attr>. Only the first line is read, and it is
            // trimmed.
            File file = new File("/sys/block/" + block + "/device/" + attr);
            if (!file.exists()) return line;
            br = new BufferedReader(new FileReader(file));
            line = br.readLine();
            // An empty first line and an empty file both give "", the same as a missing file or a
            // read error.
            if (TextUtils.isEmpty(line)) return "";
            return line.trim();
        } catch (Throwable ignored) {
            return "";
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * This mehtod is used to get device's manufacture string
     *
     * @return String(Device manufacturer)
     */
    public static String getManufacturer() {
        try{
            // MANUFACTURER is trimmed so the BlackBerry comparison in getMemoryClass can match
            // exactly.
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) ? Build.MANUFACTURER.trim() : "";
        }catch (Throwable ignored){
            return "";
        }
    }

    /**
     * This method is used to get device's attached screen resolution.
     *
     * @param context
     * @return String
     */
    public static String getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if(null == wm){
            return "";
        }
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        if (Build.VERSION.SDK_INT > 16) { // JELLY_BEAN_MR1
            // Above API 16 getRealSize includes the system decorations. Older levels fall back to
            // getSize, which excludes them.
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }
        int width = size.x;
        int height = size.y;
        // Height comes first. For example, a 1080x2400 portrait display gives "2400X1080".
        return String.valueOf(height + "X" + width);

    }

    /**
     * This method is used to get device's total memory
     *
     * @param context
     * @return String
     */
    public static String getTotalMemory(Context context) {
        int memory_mb = 0;
        long mem_total = 0;
        try {
            // totalMem exists only from Jelly Bean on. With a null context or an older level,
            // mem_total stays 0, which starts the fallback below.
            if ((context != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                if(null != activityManager){
                    activityManager.getMemoryInfo(info);
                    mem_total = info.totalMem / (1024 * 1024);
                }else {
                    mem_total = 0;
                }
            }
        } catch (Throwable ignored) {
        }

        try {
            if (mem_total <= 0) {
                // Any result of 0 or less, including a missing ActivityManager, falls back to
                // reading /proc/meminfo.
                mem_total = readMemTotal(context);
            }
        } catch (Throwable ignored) {
            mem_total = 0;
        }

        try {
            memory_mb = DeviceInfo.getMemoryClass(mem_total);
            // A memory class of 0 means the size is unknown, and null is returned instead of text.
            if (memory_mb <= 0) return null;

            // Whole gigabytes print as integers, for example 6144 gives "6 GB". Half steps from 1
            // GB up print one decimal, for example 1536 gives "1.5 GB". Anything else goes to
            // formatSize, for example 768 gives "768 MB".
            if ((memory_mb % (1024)) == 0) {
                return (String.format("%d %s", memory_mb / 1024, "GB"));
            } else if ((memory_mb >= (1024)) && ((memory_mb % (512)) == 0)) {
                return (String.format("%.1f %s", memory_mb / (float) 1024, "GB"));
            } else {
                return (formatSize((long) (memory_mb)));
            }
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * This method returns all created mmcblock storage
     *
     * @return List<String>
     */
    public static List getMmcBlocks() {
        // Stays empty when /sys/block is missing, cannot be listed or throws.
        final ArrayList result = new ArrayList<String>();
        try {
            File sysBlock = new File("/sys/block/");
            if (sysBlock.exists()) {
                File[] blocks = sysBlock.listFiles();
                if (blocks == null) return result;
                for (File b : blocks) {
                    String n = b.getName();
                    Pattern mmcBlockPattern = Pattern.compile("mmcblk[0-9]");
                    // matches() checks the whole name, so only mmcblk plus one digit is kept. For
                    // example, "mmcblk0" is kept, while "mmcblk0p1" and "mmcblk10" are not.
                    boolean mmcBlock = mmcBlockPattern.matcher(n).matches();
                    if (mmcBlock) result.add(n);
                }
                return result;
            }
        } catch (Throwable ignored) {
            return result;
        }
        return result;
    }

    /**
     * This method is to get available memory
     *
     * @param context
     * @return String
     */
    public static String getAvailMemory(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(info);
            // availMem is in bytes and is truncated to whole MB. It is not rounded to a bucket, so
            // for example 3000 MB gives "3000 MB" and 2560 gives "2.5 GB". A null context or a
            // missing service ends in the catch and returns "".
            int memory_mb = (int) (info.availMem / (1024 * 1024));
            if ((memory_mb % (1024)) == 0) {
                return (String.format("%d %s", memory_mb / 1024, "GB"));
            } else if ((memory_mb >= (1024)) && ((memory_mb % (512)) == 0)) {
                return (String.format("%.1f %s", memory_mb / (float) 1024, "GB"));
            } else {
                return (formatSize((long) (memory_mb)));
            }
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * This method is used to get charging state
     *
     * @param context
     * @return Pair<Boolean, Integer>
     */
    public static Pair<Boolean, Integer> getChargingState(Context context) {
        try {
            // Reads the sticky battery broadcast without registering a receiver.
            Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

            // A full battery counts as charging, along with a battery that is actively charging.
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;

            // The plug type is read only while charging. Otherwise, and on any failure, the second
            // value is -1.
            int plugged = isCharging ? batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) : -1;
            return new Pair<Boolean, Integer>(isCharging, plugged);
        } catch (Throwable ignored) {
            return new Pair<Boolean, Integer>(false, -1);
        }
    }

    /**
     * Reads MemTotal from /proc/meminfo, in MB; 0 if it cannot be read.
     */
    public static long readMemTotal(Context context) {
        // The file comes from getStorageFile in com.baidu.haotian.device2.DeviceInfo, and 0 is
        // returned when it gives null or a file that does not exist.
        File memNfo = com.baidu.haotian.device2.DeviceInfo.getStorageFile(context, "/proc/meminfo");
        if ((memNfo == null) || (!memNfo.exists())) return 0;
        BufferedReader mBufReader = null;
        try {
            mBufReader = new BufferedReader(new FileReader(memNfo));

            String line;
            while (true) {
                line = mBufReader.readLine();
                if (line == null) break;
                if (line.startsWith("MemTotal:")) break;
            }

            // Strips "MemTotal:" and the unit. For example, "MemTotal:  3845112 kB" becomes
            // "3845112 KB", then 3845112, and finally 3755 MB. If no MemTotal line exists, line is
            // null here, and the catch leads to 0.
            line = line.substring(9).trim();
            line = line.toUpperCase();
            int targetSize = line.indexOf(" KB");
            long memsize = 0;
            if (targetSize > 0) {
                line = line.substring(0, targetSize);
                try {
                    memsize = Long.valueOf(line);
                } catch (NumberFormatException ignored) {
                    // A value that does not parse becomes negative, so the check below returns 0.
                    memsize = Long.MIN_VALUE;
                }
            }

            return memsize > 0 ? memsize / 1024 : 0;
        } catch (Throwable ignored) {
        } finally {
            try {
                if (mBufReader != null) mBufReader.close();
            } catch (Throwable ignored) {
            }
        }
        return 0;
    }

}
