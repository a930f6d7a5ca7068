/*
 * Answers environment questions for the SDK: whether a string is a literal IP address, whether
 * host scene-permission APIs allow location use, whether the app is in the foreground, and whether
 * the host SDK version reaches a baseline. Host classes are reached by reflection; a missing class
 * is read as no restriction in the two permission checks, while other errors mostly give false.
 * Static fields cache the foreground answer for one second and the version verdict for the life of
 * the process.
 */
package com.baidu.haotian.env;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.baidu.haotian.config.SdkConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.Arrays;

public class SystemStateChecker {
    /**
     * versionChecked and versionOk are set together by isVersionAtLeastBaseline and never reset,
     * so the first verdict sticks.
     */
    public static boolean versionChecked;
    public static boolean versionOk;
    /**
     * Time in milliseconds of the last foreground evaluation and its result, read and written only
     * by isAppForeground.
     */
    public static long lastCheckTime;
    public static boolean cachedForeground;

    public static boolean isIpAddress(String address) {
        boolean isIpV4 = false;
        boolean isIpV6 = false;
        try {
            // Only a numeric address is parsed; any other name would be looked up on the network.
            if (!TextUtils.isEmpty(address) && address.matches("[0-9.]+") && (InetAddress.getByName(address) instanceof Inet4Address)) {
                isIpV4 = true;
            }
        } catch (Throwable th) {
        }
        if (!isIpV4) {
            try {
                if (!TextUtils.isEmpty(address) && address.contains(":") && (InetAddress.getByName(address) instanceof Inet6Address)) {
                    isIpV6 = true;
                }
            } catch (Throwable th2) {
            }
            return isIpV6;
        }
        return true;
    }

    /**
     * A found interface leads to the API instance from its static getApi, falling back to the
     * INSTANCE field of an implementation class; the answer is the Boolean for the location/other
     * scene, and any failure after the interface is found returns false.
     */
    public static boolean isScenePermissionGranted() {
        Class<?> sceneApiClass;
        try {
            sceneApiClass = Class.forName("com.baidu.searchbox.scene.IPermissionSceneApi");
        } catch (Throwable th) {
            // Without the scene API there is no restriction.
            return true;
        }
        try {
            Object sceneApi = null;
            try {
                sceneApi = sceneApiClass.getDeclaredMethod("getApi").invoke(null);
            } catch (Throwable th) {
                Class<?> implClass = Class.forName("com.baidu.searchbox.scene.inter.PermissionSceneImpl");
                Field field = implClass.getDeclaredField("INSTANCE");
                field.setAccessible(true);
                sceneApi = field.get(null);
            }
            boolean granted = false;
            Method method = sceneApiClass.getDeclaredMethod("getScenePermissionState", String.class, String.class);
            if (((Boolean) method.invoke(sceneApi, "location", "other")).booleanValue()) {
                granted = true;
            }
            return granted;
        } catch (Throwable th2) {
            return false;
        }
    }

    /**
     * Same pattern through a static utility method: an absent class gives true, while a present
     * class whose call fails or returns false gives false.
     */
    public static boolean isHaokanPermissionGranted() {
        boolean granted = false;
        Class<?> utilsClass;
        try {
            utilsClass = Class.forName("com.baidu.haokan.scene.PermissionSceneUtils");
        } catch (Throwable th) {
            return true;
        }
        try {
            Method method = utilsClass.getDeclaredMethod("getScenePermissionState", String.class, String.class);
            if (((Boolean) method.invoke(null, "location", "other")).booleanValue()) {
                granted = true;
            }
        } catch (Throwable th) {
        }
        return granted;
    }

    /**
     * The result is reused for calls less than 1000 ms after the last evaluation; on an exception
     * the previous cached value is returned without updating the time. The screen check runs first
     * and short-circuits the process check when the screen is off.
     */
    public static boolean isAppForeground(Context context) {
        try {
            long now = System.currentTimeMillis();
            if (now - lastCheckTime < 1000) {
                return cachedForeground;
            }
            cachedForeground = isScreenOn2(context) && isProcessForeground(context);
            lastCheckTime = now;
            return cachedForeground;
        } catch (Throwable th) {
            return cachedForeground;
        }
    }

    /**
     * When SdkConfig.enabled, the host state decides first: 2 means foreground, 1 means
     * background, and anything else, including -1 from a failed lookup, falls through to the local
     * checks.
     */
    public static boolean isProcessForeground(Context context) {
        try {
            if (SdkConfig.enabled) {
                int remoteState = getRemoteState();
                if (remoteState == 2) {
                    return true;
                }
                if (remoteState == 1) {
                    return false;
                }
            }
            // Below Lollipop the top running task is inspected; from Lollipop the running
            // processes are scanned for a foreground one whose package list holds this app's
            // package.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return isTopTaskOwnPackage(context);
            }
            if (context != null) {
                // A null process list makes the loop throw, which is caught and reported as false.
                for (ActivityManager.RunningAppProcessInfo processInfo : ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses()) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && processInfo.importanceReasonCode == ActivityManager.RunningAppProcessInfo.REASON_UNKNOWN) {
                        String[] pkgList = processInfo.pkgList;
                        if (pkgList != null && pkgList.length != 0
                                && Arrays.asList(pkgList).contains(context.getPackageName())) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Returns the host's state integer, or -1 when the class, instance or method is unavailable or
     * the call throws.
     */
    public static int getRemoteState() {
        try {
            Class<?> sdkClass = Class.forName("com.baidu." + SdkConfig.sdkName + "");
            Object sdk = sdkClass.getDeclaredMethod("getInstance").invoke(sdkClass);
            if (sdk != null) {
                Method method = sdkClass.getDeclaredMethod("");
                return ((Integer) method.invoke(sdk)).intValue();
            }
            return -1;
        } catch (Throwable th) {
            return -1;
        }
    }

    /**
     * Any failure to get the power service counts as screen off, which makes isAppForeground
     * false.
     */
    public static boolean isScreenOn2(Context context) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService("power");
            return powerManager.isScreenOn();
        } catch (Throwable th) {
            return false;
        }
    }

    public static boolean isVersionAtLeastBaseline(Context context) {
        try {
            if (versionChecked) {
                return versionOk;
            }
            String sdkVersion = getSdkVersion(context);
            int comparison = 0;
            try {
                // An empty or non-numeric part makes parseInt throw before any difference is
                // found; comparison then stays 0, so the version counts as reaching the baseline
                // and that verdict is cached.
                String[] versionParts = sdkVersion.split("\\.");
                String[] baselineParts = "3.5.5.0".split("\\.");
                for (int i = 0; i < versionParts.length || i < baselineParts.length; i++) {
                    int versionPart = i < versionParts.length ? Integer.parseInt(versionParts[i]) : 0;
                    int baselinePart = i < baselineParts.length ? Integer.parseInt(baselineParts[i]) : 0;
                    if (versionPart >= baselinePart) {
                        if (versionPart > baselinePart) {
                            comparison = 1;
                            break;
                        }
                    } else {
                        comparison = -1;
                        break;
                    }
                }
            } catch (Throwable th) {
            }
            versionChecked = true;
            versionOk = comparison >= 0;
            return versionOk;
        } catch (Throwable th2) {
            return false;
        }
    }

    /**
     * Maps SdkConfig.sdkName to a host class and calls its static getVersion(Context); an empty
     * version, or any failure to find the class or method or to invoke it, gives "".
     */
    public static String getSdkVersion(Context context) {
        try {
            String hostClassName = "";
            if ("sofire".equals(SdkConfig.sdkName)) {
                hostClassName = "com.baidu.sofire.ac.FH";
            } else if ("techain".equals(SdkConfig.sdkName)) {
                hostClassName = "com.baidu.techain.ac.TH";
            } else if ("puying".equals(SdkConfig.sdkName)) {
                hostClassName = "com.baidu.puying.ac.HH";
            } else if ("xenv".equals(SdkConfig.sdkName)) {
                hostClassName = "";
            } else if ("liantian".equals(SdkConfig.sdkName)) {
                hostClassName = "com.baidu.liantian.ac.LH";
            } else if ("xshield".equals(SdkConfig.sdkName)) {
                hostClassName = "com.baidu.xshield.ac.XH";
            } else if ("xsecurity".equals(SdkConfig.sdkName)) {
                hostClassName = "com.baidu.xsecurity.ac.XSH";
            } else if ("haotian".equals(SdkConfig.sdkName)) {
                hostClassName = "com.baidu.haotian.ac.HTH";
            } else if ("tvshield".equals(SdkConfig.sdkName)) {
                hostClassName = "com.baidu.tvshield.ac.TVH";
            } else if ("enan".equals(SdkConfig.sdkName)) {
                hostClassName = "";
            } else if ("xface".equals(SdkConfig.sdkName)) {
                hostClassName = "";
            } else if ("mshield".equals(SdkConfig.sdkName)) {
                hostClassName = "com.baidu.mshield.ac.MH";
            }
            Class<?> hostClass = Class.forName(hostClassName);
            Method method = hostClass.getMethod("getVersion", Context.class);
            if (method != null) {
                method.setAccessible(true);
                String version = (String) method.invoke(null, context);
                if (!TextUtils.isEmpty(version)) {
                    return version;
                }
            }
            return "";
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Without GET_TASKS the check is skipped and true is returned, so a lacking permission reads
     * as foreground. Otherwise the package of the top activity in the most recent task is compared
     * with this app's; a null list or task gives false, and an empty list throws and also gives
     * false.
     */
    public static boolean isTopTaskOwnPackage(Context context) {
        boolean ownPackageOnTop = false;
        try {
            if (!PermissionChecker.hasPermissions(context, new String[]{"android.permission.GET_TASKS"})) {
                return true;
            }
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            if (activityManager.getRunningTasks(1) == null) {
                return false;
            }
            ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
            if (runningTaskInfo == null) {
                return false;
            }
            String packageName = runningTaskInfo.topActivity.getPackageName();
            return context.getPackageName().equals(packageName);
        } catch (Throwable th) {
            return ownPackageOnTop;
        }
    }
}
