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
    public static boolean versionChecked;
    public static boolean versionOk;
    public static long lastCheckTime;
    public static boolean cachedForeground;

    public static boolean isIpAddress(String str) {
        boolean zIsIpV4 = false;
        boolean zIsIpV6 = false;
        try {
            if (!TextUtils.isEmpty(str) && (InetAddress.getByName(str) instanceof Inet4Address)) {
                zIsIpV4 = true;
            }
        } catch (Throwable th) {
        }
        if (!zIsIpV4) {
            try {
                if (!TextUtils.isEmpty(str) && (InetAddress.getByName(str) instanceof Inet6Address)) {
                    zIsIpV6 = true;
                }
            } catch (Throwable th2) {
            }
            return zIsIpV6;
        }
        return true;
    }

    public static boolean isScenePermissionGranted() {
        Class<?> cls;
        try {
            cls = Class.forName("com.baidu.searchbox.scene.IPermissionSceneApi");
        } catch (Throwable th) {
            // Without the scene API there is no restriction.
            return true;
        }
        try {
            Object objInvoke = null;
            try {
                objInvoke = cls.getDeclaredMethod("getApi").invoke(null);
            } catch (Throwable th) {
                Class<?> cls2 = Class.forName("com.baidu.searchbox.scene.inter.PermissionSceneImpl");
                Field field = cls2.getDeclaredField("INSTANCE");
                field.setAccessible(true);
                objInvoke = field.get(null);
            }
            boolean z = false;
            Method method = cls.getDeclaredMethod("getScenePermissionState", String.class, String.class);
            if (((Boolean) method.invoke(objInvoke, "location", "other")).booleanValue()) {
                z = true;
            }
            return z;
        } catch (Throwable th2) {
            return false;
        }
    }

    public static boolean isHaokanPermissionGranted() {
        boolean z = false;
        Class<?> cls;
        try {
            cls = Class.forName("com.baidu.haokan.scene.PermissionSceneUtils");
        } catch (Throwable th) {
            return true;
        }
        try {
            Method method = cls.getDeclaredMethod("getScenePermissionState", String.class, String.class);
            if (((Boolean) method.invoke(null, "location", "other")).booleanValue()) {
                z = true;
            }
        } catch (Throwable th) {
        }
        return z;
    }

    public static boolean isAppForeground(Context context) {
        try {
            long jCurrentTimeMillis = System.currentTimeMillis();
            if (jCurrentTimeMillis - lastCheckTime < 1000) {
                return cachedForeground;
            }
            cachedForeground = isScreenOn2(context) && isProcessForeground(context);
            lastCheckTime = jCurrentTimeMillis;
            return cachedForeground;
        } catch (Throwable th) {
            return cachedForeground;
        }
    }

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
            if (Build.VERSION.SDK_INT < 21) {
                return isTopTaskOwnPackage(context);
            }
            if (context != null) {
                for (ActivityManager.RunningAppProcessInfo next : ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses()) {
                    if (next.importance == 100 && next.importanceReasonCode == 0) {
                        String[] strArr = next.pkgList;
                        if (strArr != null && strArr.length != 0
                                && Arrays.asList(strArr).contains(context.getPackageName())) {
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

    public static int getRemoteState() {
        try {
            Class<?> cls = Class.forName("com.baidu." + SdkConfig.sdkName + "");
            Object objInvoke = cls.getDeclaredMethod("getInstance").invoke(cls);
            if (objInvoke != null) {
                Method method = cls.getDeclaredMethod("");
                return ((Integer) method.invoke(objInvoke)).intValue();
            }
            return -1;
        } catch (Throwable th) {
            return -1;
        }
    }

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
            int iOptInt = 0;
            try {
                String[] strArrSplit = sdkVersion.split("\\.");
                String[] strArrSplit2 = "3.5.5.0".split("\\.");
                for (int i = 0; i < strArrSplit.length || i < strArrSplit2.length; i++) {
                    int iOptInt2 = i < strArrSplit.length ? Integer.parseInt(strArrSplit[i]) : 0;
                    int iOptInt3 = i < strArrSplit2.length ? Integer.parseInt(strArrSplit2[i]) : 0;
                    if (iOptInt2 >= iOptInt3) {
                        if (iOptInt2 > iOptInt3) {
                            iOptInt = 1;
                            break;
                        }
                    } else {
                        iOptInt = -1;
                        break;
                    }
                }
            } catch (Throwable th) {
            }
            versionChecked = true;
            versionOk = iOptInt >= 0;
            return versionOk;
        } catch (Throwable th2) {
            return false;
        }
    }

    public static String getSdkVersion(Context context) {
        try {
            String str = "";
            if ("sofire".equals(SdkConfig.sdkName)) {
                str = "com.baidu.sofire.ac.FH";
            } else if ("techain".equals(SdkConfig.sdkName)) {
                str = "com.baidu.techain.ac.TH";
            } else if ("puying".equals(SdkConfig.sdkName)) {
                str = "com.baidu.puying.ac.HH";
            } else if ("xenv".equals(SdkConfig.sdkName)) {
                str = "";
            } else if ("liantian".equals(SdkConfig.sdkName)) {
                str = "com.baidu.liantian.ac.LH";
            } else if ("xshield".equals(SdkConfig.sdkName)) {
                str = "com.baidu.xshield.ac.XH";
            } else if ("xsecurity".equals(SdkConfig.sdkName)) {
                str = "com.baidu.xsecurity.ac.XSH";
            } else if ("haotian".equals(SdkConfig.sdkName)) {
                str = "com.baidu.haotian.ac.HTH";
            } else if ("tvshield".equals(SdkConfig.sdkName)) {
                str = "com.baidu.tvshield.ac.TVH";
            } else if ("enan".equals(SdkConfig.sdkName)) {
                str = "";
            } else if ("xface".equals(SdkConfig.sdkName)) {
                str = "";
            } else if ("mshield".equals(SdkConfig.sdkName)) {
                str = "com.baidu.mshield.ac.MH";
            }
            Class<?> cls = Class.forName(str);
            Method method = cls.getMethod("getVersion", Context.class);
            if (method != null) {
                method.setAccessible(true);
                String str2 = (String) method.invoke(null, context);
                if (!TextUtils.isEmpty(str2)) {
                    return str2;
                }
            }
            return "";
        } catch (Throwable th) {
            return "";
        }
    }

    public static boolean isTopTaskOwnPackage(Context context) {
        boolean z = false;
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
            return z;
        }
    }
}
