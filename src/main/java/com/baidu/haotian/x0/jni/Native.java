/*
 * Provides static callbacks that report device and process state, and most of them return fixed
 * empty, zero, -1 or null values. The main entry point runs as its own process. It parses a
 * descriptor and a delay, touches the app_process binary, sleeps, reads /proc/self/attr/prev and
 * then the TracerPid from /proc/self/status, and writes that number as text to the descriptor
 * before exiting. getAPH checks whether a named method is declared native or is listed in Xposed's
 * method cache. A few callbacks read shared engine state, such as the app key, or reset a stored
 * preference range (namCall).
 */
package com.baidu.haotian.x0.jni;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.haotian.device2.PackageInfos;
import com.baidu.haotian.device3.SettingsHelper;
import com.baidu.haotian.env.SystemStateChecker;
import com.baidu.haotian.prefs.PrefsStore;
import com.baidu.haotian.util3.Constants;
import com.baidu.haotian.engine2.EngineImpl;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Set;

public class Native {
    private static final String TAG = "Native";
    public static final int DEF_NET_TYPE = -1;

    /**
     * Sleeps i milliseconds and then returns the tracer pid. Any failure, including the
     * RuntimeException thrown by either /proc reader, yields 0. The single-byte read of
     * app_process and the attr/prev read contribute nothing to the value: the first one's errors
     * are ignored, and the second one's errors collapse the result to 0.
     */
    private static int requestTrace(int i) {
        try {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream("/system/bin/app_process");
                fileInputStream.read();
            } catch (Throwable th) {
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Throwable th2) {
                    }
                }
            }
            SystemClock.sleep(i);
            getAttrPrev();
            return getTracer();
        } catch (Throwable th3) {
            return 0;
        }
    }

    // Returns the TracerPid from /proc/self/status, or 0 when the line is missing.
    private static int getTracer() {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/self/status"));
            String readLine;
            while ((readLine = bufferedReader.readLine()) != null) {
                if (readLine.startsWith("TracerPid:")) {
                    // substring(10) skips the ten characters of "TracerPid:". For example,
                    // "TracerPid:\t1234" trims to 1234, and a 0 there means no process is tracing
                    // this one.
                    return Integer.parseInt(readLine.substring(10).trim());
                }
            }
            return 0;
        } catch (Throwable th) {
            // Read and parse failures are rethrown unchecked so the caller picks the fallback;
            // requestTrace turns them into 0.
            throw new RuntimeException("read tracer", th);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Reads /proc/self/attr/prev to the end and discards the content. It returns 0 on success and
     * throws on any failure, the same way getTracer does.
     */
    private static int getAttrPrev() {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/self/attr/prev"));
            while (bufferedReader.readLine() != null) {
            }
            return 0;
        } catch (Throwable th) {
            throw new RuntimeException("read tracer", th);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable e) {
                }
            }
        }
    }

    // Expects "--write-fd <fd> <sleepMillis>"; writes the tracer pid to the given descriptor and exits.
    public static void main(String[] strArr) {
        try {
            // Any other argument shape ends the process with status 1 and writes nothing.
            if (strArr == null || strArr.length != 3 || !"--write-fd".equals(strArr[0])) {
                System.exit(1);
                return;
            }
            int i = 100;
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                // adoptFd takes ownership of the numeric descriptor handed over by the parent
                // process, so closing the AutoCloseOutputStream below also closes that descriptor.
                // A non-numeric descriptor or delay exits with status 1.
                parcelFileDescriptor = ParcelFileDescriptor.adoptFd(Integer.parseInt(strArr[1]));
                i = Integer.parseInt(strArr[2]);
            } catch (Throwable th) {
                System.exit(1);
            }
            DataOutputStream dataOutputStream = null;
            try {
                int requestTrace = requestTrace(i);
                dataOutputStream = new DataOutputStream(new ParcelFileDescriptor.AutoCloseOutputStream(parcelFileDescriptor));
                // The pid goes out as decimal ASCII with no length prefix or terminator, so the
                // reader must read until end of stream. For example, pid 4321 is sent as the four
                // bytes "4321", and a failed check sends "0".
                dataOutputStream.write(Integer.toString(requestTrace).getBytes());
                Thread.sleep(50);
            } catch (Throwable th2) {
            } finally {
                if (dataOutputStream != null) {
                    try {
                        dataOutputStream.close();
                    } catch (Throwable th3) {
                    }
                }
            }
            // The exit status is 1 even after a successful write, so only the written text tells
            // the parent the outcome.
            System.exit(1);
        } catch (Throwable th4) {
        }
    }

    /**
     * This callback and many that follow ignore their arguments and return constants: empty
     * strings, empty arrays, 0, -1 or "0x0". Callers must accept these values, and note that
     * getWBS and getWN return null rather than an empty string.
     */
    public static String getPAL(Context context) {
        return "";
    }

    public static String getAL(Context context) {
        return new StringBuffer().toString();
    }

    public static String getAccessibility(Context context) {
        return new StringBuffer().toString();
    }

    public static String getAppKey(Context context) {
        return EngineImpl.sAppkey;
    }

    public static String getSP(Context context) {
        return "0x0";
    }

    public static String getSS(Context context) {
        return new StringBuffer().toString();
    }

    public static String getSystemLanguage() {
        return "";
    }

    public static String getWBS(Context context) {
        return null;
    }

    public static byte[] getPK(Context context) {
        return new byte[0];
    }

    public static String getHPM(Context context) {
        return "";
    }

    public static int getBCS(Context context) {
        return 0;
    }

    public static String getWN(Context context) {
        return null;
    }

    public static int getBPE(Context context) {
        return 0;
    }

    public static int getUSBDebug(Context context) {
        return 0;
    }

    public static String getDiz(Context context) {
        return "";
    }

    public static int getSST(Context context) {
        int i = 0;
        try {
            // getSimState yields a TelephonyManager SIM_STATE_* code. A missing service or any
            // exception gives 0, which is also the value of SIM_STATE_UNKNOWN.
            return ((TelephonyManager) context.getSystemService("phone")).getSimState();
        } catch (Throwable th) {
            return i;
        }
    }

    public static String getDIUC(Context context) {
        return "";
    }

    public static String getDIDT(Context context) {
        return "";
    }

    public static String getHt() {
        return "";
    }

    public static String getRS(Context context) {
        return new StringBuffer().toString();
    }

    public static byte[] getPS(Context context) {
        return new byte[0];
    }

    public static String getUSAE(Context context) {
        return "";
    }

    public static String getNIF() {
        return "";
    }

    // Returns 1 when the method is declared native or appears in Xposed's method cache, else 0.
    public static int getAPH(String str, String str2, String str3) {
        Method declaredMethod;
        String str4 = "getAPH===" + str + ";" + str2 + ";" + str3;
        int i = Constants.defaultFlag;
        try {
            TextUtils.isEmpty(str4);
        } catch (Throwable th) {
        }
        try {
            Class cls = Class.forName(str);
            // str3 lists parameter class names separated by '#', for example
            // "java.lang.String#android.content.Context". An empty str3 looks up the no-argument
            // overload.
            if (TextUtils.isEmpty(str3)) {
                declaredMethod = cls.getDeclaredMethod(str2, new Class[0]);
            } else {
                String[] split = str3.split("#");
                // A str3 of "#" splits into an empty array, so it also falls back to the
                // no-argument lookup.
                if (split == null || split.length <= 0) {
                    declaredMethod = cls.getDeclaredMethod(str2, new Class[0]);
                } else {
                    Class[] clsArr = new Class[split.length];
                    for (int i2 = 0; i2 < split.length; i2++) {
                        clsArr[i2] = Class.forName(split[i2]);
                    }
                    declaredMethod = cls.getDeclaredMethod(str2, clsArr);
                }
            }
            // A failed lookup (unknown class, no such method, or a non-native method) does not
            // return 0 here; it falls through to the Xposed check.
            if (declaredMethod != null && Modifier.isNative(declaredMethod.getModifiers())) {
                return 1;
            }
        } catch (Throwable th2) {
        }
        try {
            // Loads XposedHelpers through the system class loader and reads its static methodCache
            // map reflectively. When that class is absent, the exception is caught and the method
            // ends up returning 0.
            Field declaredField = Class.forName("de.robv.android.xposed.XposedHelpers", true, ClassLoader.getSystemClassLoader()).getDeclaredField("methodCache");
            declaredField.setAccessible(true);
            HashMap hashMap = (HashMap) declaredField.get(null);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(str);
            stringBuffer.append("#");
            stringBuffer.append(str2);
            // Keys are matched by substring on "class#method". For example, "com.example.A#run"
            // also matches a cached "com.example.A#runFast", and parameter lists are never
            // compared.
            for (String contains : (Set<String>) hashMap.keySet()) {
                if (contains.contains(stringBuffer.toString())) {
                    return 1;
                }
            }
        } catch (Throwable th4) {
            String str5 = "getAPH exe===" + th4;
            try {
                TextUtils.isEmpty(str5);
            } catch (Throwable th5) {
            }
        }
        return 0;
    }

    public static int getHybird(Context context, byte[] bArr) {
        return -1;
    }

    public static int getNetWorkType(Context context) {
        return -1;
    }

    public static Object getPi(Context context, String str, int i) {
        try {
            return PackageInfos.getPackageInfo2(context, str, i);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Sets the first field of the stored range for key i to 0 and keeps the second field, which is
     * the count that NativeCrashIntercept.isReject increments. A null engine context or an
     * unparsable count leaves the range unchanged.
     */
    public static void namCall(int i) {
        try {
            Context context = EngineImpl.mContext;
            if (context != null) {
                int parseInt = Integer.parseInt(PrefsStore.getInstance(context).getRange(String.valueOf(i))[1]);
                PrefsStore.getInstance(EngineImpl.mContext).saveRange(String.valueOf(i), 0, parseInt);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Returns null for every settings type and key.
     */
    public static String nativeGetSystemSettings(int i, String str) {
        String str2 = "native get setting, settingsType: " + i + ", key: " + str;
        int i2 = Constants.defaultFlag;
        try {
            TextUtils.isEmpty(str2);
        } catch (Throwable th) {
        }
        return null;
    }

    /**
     * The result is "200" whenever the engine context is set and null otherwise; the arguments
     * never change it.
     */
    public static String nativePrefControl(String str, int i, String str2) {
        String str3 = "native preferences, prefName: " + str + ", behavior: " + i + ", data: " + str2;
        int i2 = Constants.defaultFlag;
        try {
            TextUtils.isEmpty(str3);
        } catch (Throwable th) {
        }
        if (EngineImpl.mContext == null) {
            return null;
        }
        return "200";
    }

    /**
     * Returns an empty string for any command and limit.
     */
    public static String nativeShellControl(String str, int i) {
        String str2 = "native shell, cmd: " + str + ", max: " + i;
        int i2 = Constants.defaultFlag;
        try {
            TextUtils.isEmpty(str2);
        } catch (Throwable th) {
        }
        return new StringBuilder().toString();
    }

    public static int getHp() {
        return -1;
    }

    /**
     * Reports foreground (1) by default, so a failure in the settings helper or in the foreground
     * check never reports background.
     */
    public static int sof(Context context) {
        boolean z = true;
        try {
            // getInstance runs before the static appContext is read; its return value is not used.
            SettingsHelper.getInstance(context);
            z = SystemStateChecker.isAppForeground(SettingsHelper.appContext);
        } catch (Throwable th) {
        }
        if (z) {
            return 1;
        }
        return 0;
    }
}
