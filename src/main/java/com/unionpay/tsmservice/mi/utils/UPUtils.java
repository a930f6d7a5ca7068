/*
 * Static helpers used across the service: time formatting, Gson conversion, digests of files and
 * signing certificates as hex, package lookups by uid, pid or name, storage paths and free space,
 * and a lazily created single-thread executor. Package hashes chain getPackageInfo, getSignature
 * and a digest method; for example getSHA256HashString hashes the first signature with SHA-256 and
 * uppercases the hex. Lookup and digest helpers catch their checked exceptions and return null or
 * false, and the JSON helpers swallow every exception.
 */
package com.unionpay.tsmservice.mi.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The tool class.
 */
public class UPUtils {

    /**
     * Storage selectors for getWorkFolder and getStorageFreeSize; any value other than PATH_DATA
     * means external storage.
     */
    public static final int PATH_DATA = 1;

    public static final int PATH_SDCARD = 0;

    /**
     * Created lazily by singleThreadPoolExecute; tasks submitted there run one at a time, in
     * submission order.
     */
    private static ExecutorService executor;

    /**
     * Convert to Hex String
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input yields null, not an empty string.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking makes the byte unsigned, so byte -1 becomes 255 and prints as ff;
            // single-digit values get a leading zero, so 10 becomes 0a, and the result is then
            // uppercased to 0A.
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString().toUpperCase();
    }

    /**
     * Formatting time
     */
    public static String formatTime(long timeMillis, String format) {
        // Locale.CHINA fixes how digits and names are rendered whatever the device locale; the
        // time zone is still the device default.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        return sdf.format(cal.getTime());
    }

    /**
     * Convert json to Object.
     * ps: This swallows the exception.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        T t = null;
        try {
            // A new Gson on every call; malformed or mismatched JSON yields null.
            Gson gson = new Gson();
            t = gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Get the formatted current time as String.
     */
    public static String getCurrentTime(String format) {
        return formatTime(System.currentTimeMillis(), format);
    }

    /**
     * Get the digest form the specific file.
     */
    public static String getFileDigest(File file, String algorithm) {
        // file must not be null; a missing path or a directory returns null.
        if (!file.isFile()) {
            return null;
        }

        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        String value = null;
        try {
            // An unknown algorithm name throws NoSuchAlgorithmException, which the catch below
            // turns into null.
            digest = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(file);
            // Reads in 1 KiB chunks, so the file is never held whole in memory.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            // Uppercase hex, two characters per digest byte, for example 40 characters for SHA-1.
            value = bytesToHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return value;
    }

    /**
     * Get the SHA1 value form the specific file.
     */
    public static String getFileSHA1(File file) {
        // Same as getFileDigest with the algorithm fixed to SHA-1.
        if (!file.isFile()) {
            return null;
        }

        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        String value = null;

        try {
            digest = MessageDigest.getInstance("SHA-1");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            value = bytesToHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return value;
    }

    /**
     * Get SHA1 value form the specific packageInfo.
     */
    public static String getHashString(PackageInfo packageInfo) {
        // Digests the first signature with "SHA", the Java alias for SHA-1, and uppercases the
        // lowercase hex from getHashString(MessageDigest); no signature gives null.
        if (getHashString(getSignature(packageInfo)) != null) {
            return getHashString(getSignature(packageInfo)).toUpperCase();
        } else {
            return null;
        }
    }

    /**
     * Get SHA1 value form the specific signature.
     */
    public static String getHashString(Signature signature) {
        String hashString = null;
        if (signature == null) {
            return null;
        } else {
            MessageDigest md = null;
            try {
                md = MessageDigest.getInstance("SHA");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            }
            // The digest covers the signature's raw bytes as returned by toByteArray.
            md.update(signature.toByteArray());

            hashString = getHashString(md);
        }
        return hashString;
    }

    /**
     * Convert the message digest into hexadecimal string.
     */
    public static String getHashString(MessageDigest digest) {
        StringBuilder builder = new StringBuilder();

        // Each byte gives two lowercase hex digits, high nibble first; the 0xf mask undoes sign
        // extension, so 0xF0 still gives f0. Calling digest() also resets the MessageDigest.
        for (byte b : digest.digest()) {
            builder.append(Integer.toHexString((b >> 4) & 0xf));
            builder.append(Integer.toHexString(b & 0xf));
        }
        return builder.toString();
    }

    /**
     * A shared uid can map to several packages; only the first listed one is returned, with its
     * signatures.
     */
    public static PackageInfo getPackageInfo(Context context, int uid) {
        PackageManager pm = context.getPackageManager();
        String[] pkgNames = pm.getPackagesForUid(uid);
        if (pkgNames != null && pkgNames.length > 0) {
            try {
                return pm.getPackageInfo(pkgNames[0], PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Get the PackageInfo object of the specific package.
     */
    public static PackageInfo getPackageInfo(Context context, String apkPath) {
        PackageInfo packageInfo = null;
        PackageManager pm = context.getPackageManager();
        try {
            packageInfo = pm.getPackageInfo(apkPath, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return packageInfo;
    }

    /**
     * Get the package name from the specific process id.
     */
    public static String getPackageName(Context context, int pid) {
        // Finds the running process with this pid, then resolves its uid to the first package;
        // null if no running process has the pid.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> listInfo = am.getRunningAppProcesses();
        RunningAppProcessInfo ai = null;
        for (RunningAppProcessInfo info : listInfo) {
            if (info.pid == pid) {
                ai = info;
                break;
            }
        }
        if (ai != null) {
            PackageInfo pi = getPackageInfo(context, ai.uid);
            return getPackageName(pi);
        } else {
            return null;
        }
    }

    /**
     * Get the package name from the specific PackageInfo object.
     */
    public static String getPackageName(PackageInfo packageInfo) {
        if (packageInfo != null) {
            return packageInfo.packageName;
        }
        return null;
    }

    /**
     * Returns null, not an empty array, when the uid has no packages or there is no
     * PackageManager.
     */
    public static String[] getPackageNamesForUid(Context context, int uid) {
        PackageManager pm = context.getPackageManager();
        String[] pkgNames = null;
        if (pm != null && (pkgNames = pm.getPackagesForUid(uid)) != null) {
            if (pkgNames.length > 0) {
                return pkgNames;
            }
        }
        return null;
    }

    /**
     * Get the SHA256 value form the specific packageInfo.
     */
    public static String getSHA256HashString(PackageInfo packageInfo) {
        // Same chain as getHashString(PackageInfo) but with SHA-256, giving 64 uppercase hex
        // characters.
        String sha256String = getSHA256String(getSignature(packageInfo));
        if (null != sha256String) {
            return sha256String.toUpperCase();
        }
        else {
            return null;
        }
    }

    /**
     * Get the SHA256 value form the specific signature.
     */
    public static String getSHA256String(Signature signature) {
        String SHA256String = null;
        if (null == signature) {
            return null;
        }
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        md.update(signature.toByteArray());

        SHA256String = getHashString(md);
        return SHA256String;
    }

    /**
     * Get the specific PackageInfo object's signature.
     */
    public static Signature getSignature(PackageInfo packageInfo) {
        // Only the first signature is used, so both package hash helpers ignore any further
        // signatures.
        if (packageInfo != null && packageInfo.signatures != null
                && packageInfo.signatures.length > 0) {
            return packageInfo.signatures[0];
        }
        return null;
    }

    public static long getStorageFreeSize(int storagePath) {
        // PATH_DATA selects the data directory; any other value, external storage.
        File path = (PATH_DATA == storagePath) ? Environment.getDataDirectory()
                : Environment.getExternalStorageDirectory();
        return getStorageFreeSize(path.getPath());
    }

    /**
     * Get the free space storage with the input file path.
     */
    public static long getStorageFreeSize(String filePath) {
        long freeSpace = 0;
        File file = new File(filePath);
        // A missing path or a plain file reports 0 free bytes.
        if (!file.isDirectory() || !file.exists()) {
            return freeSpace;
        }
        StatFs sf = new StatFs(filePath);
        // Free bytes are available blocks times block size, for example 1000 blocks of 4096 bytes
        // give 4096000; blockSize is a long, so the product is computed in long and cannot
        // overflow int.
        long blockSize = sf.getBlockSize();
        freeSpace = sf.getAvailableBlocks() * blockSize;
        return freeSpace;
    }

    /**
     * Both paths end with a slash so callers such as AppPaths can append folder names directly.
     */
    public static String getWorkFolder(int storagePath) {
        return (PATH_DATA == storagePath) ? Environment.getDataDirectory()
                + "/data/com.unionpay.tsmservice.mi/"
                : Environment.getExternalStorageDirectory()
                + "/Android/data/com.unionpay.tsmservice.mi/";
    }

    /**
     * Check if the specific Application is already installed.
     */
    public static boolean isAppInstalled(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // Only existence matters; the returned PackageInfo is discarded.
            pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Whether the current string is a RSA string.
     */
    public static boolean isRsaHexString(String str) {
        // True only for exactly 512 hex digits (256 bytes, 2048 bits) in any mix of case; a null
        // str throws NullPointerException.
        boolean isRsa = (512 == str.length() && str.matches("^[0-9A-Fa-f]*$"));
        return isRsa;
    }

    /**
     * The first call creates the executor; every later runnable queues behind earlier ones on that
     * single thread.
     */
    public static void singleThreadPoolExecute(Runnable runnable){
        if (null == executor) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(runnable);

    }

    /**
     * Convert Object to json.
     * ps: This swallows the exception.
     */
    public static String toJson(Object object) {
        String json = "";
        try {
            Gson gson = new Gson();
            // A failure yields an empty string, not null.
            json = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
