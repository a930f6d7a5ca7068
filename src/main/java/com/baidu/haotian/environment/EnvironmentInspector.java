/*
 * Collects device-environment signals as compact strings: the packages loaded in this process
 * whose /data/data directories are writable, methods that are native or hooked, installed packages
 * from an embedded encrypted list, the input-method setup, and a numeric fingerprint of hook
 * checks. probeMethod is the shared building block. It returns "1" when a named method is declared
 * native or appears as a key in Xposed's XposedHelpers.methodCache, and "0" otherwise.
 * buildFingerprint joins many such digits with flags read from the same cache, then turns the
 * binary string into a decimal number. Each public method catches Throwable and falls back to "",
 * "0" or null.
 */
package com.baidu.haotian.environment;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.inputmethod.InputMethodInfo;

import com.baidu.haotian.device2.InputMethods;
import com.baidu.haotian.device2.PackageInfos;
import com.baidu.haotian.device3.SettingsHelper;
import com.baidu.haotian.util3.CryptoKeys;
import com.baidu.haotian.util3.PluginInitializer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 工具类
 */
public class EnvironmentInspector {

    private static final List<String> WHITE_LIST = new ArrayList<String>();

    /**
     * 获取当前进程已加载且 /data/data 目录可写的包名
     *
     * @return 以;分隔的包名
     */

    public static String listWritableDataPackages(Context mContext) {
        // Reaches this process's ActivityThread by reflection and reads its private mPackages map,
        // whose keys are the package names loaded here. Any reflection failure ends in the outer
        // catch and returns "".
        try {
            Class<?> mRClass = null;
            Object mMainObj;
            Method method;
            List<String> list = null;

            mRClass = Class.forName("android.app.ActivityThread");

            method = mRClass.getMethod("currentActivityThread");
            mMainObj = method.invoke(null);

            Field field = mMainObj.getClass().getDeclaredField("mPackages");
            field.setAccessible(true);

            Map<Object, Object> packages = null;

            packages = (Map<Object, Object>) field.get(mMainObj);

            if (null != packages && packages.size() > 0) {
                list = new ArrayList<String>();

                Iterator iterator = packages.keySet().iterator();
                while (iterator.hasNext()) {
                    String pkgName = iterator.next().toString();
                    // Skips one-character names, the host package, names ending in android.webview
                    // and names starting with com.baidu.
                    if (pkgName.length() > 1 && !pkgName.equals(mContext.getPackageName())
                            && !pkgName.endsWith("android.webview") && !pkgName.startsWith("com.baidu.")) {

                        // getApplicationInfo throws NameNotFoundException for a package that is
                        // not installed. Because the only catch wraps the whole method, that ends
                        // the scan and returns "", rather than skipping just that package.
                        mContext.getPackageManager().getApplicationInfo(pkgName, 0);

                        File filecon = new File("/data/data/" + pkgName);
                        // A package qualifies only if /data/data/<name> exists and File.canWrite
                        // reports it writable for this process's user.
                        if (filecon.exists() && filecon.canWrite()) {
                            list.add(pkgName);
                        }
                    }
                }
            }

            // Joins names with ";" and no trailing separator, so [a, b] gives "a;b". If mPackages
            // was empty, list is still null; the loop then throws, and the catch returns "", the
            // same as an empty list.
            boolean isStartProcessed = true;
            StringBuffer packageList = new StringBuffer();
            for (String pkgName : list) {
                if (isStartProcessed) {
                    isStartProcessed = false;
                } else {
                    packageList.append(";");
                }
                packageList.append(pkgName);
            }

            return packageList.toString();

        } catch (Throwable e) {

        }

        return "";
    }

    /**
     * Returns "1" if clazz declares the method as native, or if any Xposed method-cache key
     * contains "clazz#method". Returns "0" when neither holds, including when the class or the
     * framework is absent.
     */
    public static String probeMethod(String clazz, String method, Class<?>... params) {
        try {
            Class<?> methodClass = Class.forName(clazz);
            // getDeclaredMethod sees only methods declared on clazz itself, not inherited ones. A
            // missing class or method falls through to the cache check instead of ending the
            // probe.
            Method probeMethod = methodClass.getDeclaredMethod(method, params);
            if (probeMethod != null) {
                if (Modifier.isNative(probeMethod.getModifiers())) {
                    return "1";
                }
            }
        } catch (Throwable th) {
            // ignore
        }

        // 检测java层，通过xposed
        try {
            // Loads XposedHelpers through the system class loader. When the framework is absent,
            // ClassNotFoundException lands in the catch and the result is "0".
            Class forName = Class.forName("de.robv.android.xposed.XposedHelpers", true, ClassLoader.getSystemClassLoader());
            Field methodCacheField = forName.getDeclaredField("methodCache");
            methodCacheField.setAccessible(true);
            HashMap<String, Object> cache = (HashMap<String, Object>) methodCacheField.get(null);
            // The match is a substring test on "clazz#method", e.g.
            // "android.hardware.Camera#setPreviewCallback". Only names are compared, so a hooked
            // overload with other parameters also counts.
            StringBuffer buffer = new StringBuffer();
            buffer.append(clazz);
            buffer.append("#");
            buffer.append(method);
            Iterator<String> iterator = cache.keySet().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().contains(buffer.toString())) {
                    return "1";
                }
            }
        } catch (Throwable th) {
            // ignore
        }
        return "0";
    }

    /**
     * Base64-decodes CryptoKeys.encryptedKey, decrypts it with CryptoKeys.aesKey through
     * PluginInitializer.processBytes, and parses the text as a JSON array of package names.
     * Returns the names that PackageInfos.getPackageInfo2 resolves.
     */
    public static List<String> loadWhitelist(Context context) {
        String decryptedJson = "";
        try {
            String decodedData = CryptoKeys.encryptedKey;
            byte[] base64DataBytes = Base64.decode(decodedData, Base64.NO_WRAP);
            // decrypt json
            byte[] bytes = null;
            try {
                // Decryption runs only when both the key and the data are non-empty. Otherwise
                // bytes stays null, new String(null) throws, and decryptedJson remains "".
                if (CryptoKeys.aesKey != null && CryptoKeys.aesKey.length > 0) {
                    if (base64DataBytes != null && base64DataBytes.length > 0) {
                        bytes = PluginInitializer.processBytes(base64DataBytes, CryptoKeys.aesKey);
                    }
                }
            } catch (Throwable e) {
            }
            // Decodes with the platform default charset.
            decryptedJson = new String(bytes);
        } catch (Throwable th) {
            // ignore
        }
        try {
            JSONArray array;
            List<String> pkgNamesInList;
            try {
                // Empty text gives null, not an empty list. A JSON error part-way also yields null
                // and discards entries already collected.
                if (!TextUtils.isEmpty(decryptedJson)) {
                    array = new JSONArray(decryptedJson);
                    pkgNamesInList = new ArrayList<>();
                    for (int i = 0; i < array.length(); ++i) {
                        String jsonObject = array.getString(i);
                        // Keeps an entry only when getPackageInfo2 returns non-null. Array order
                        // and duplicates are preserved.
                        PackageInfo pkgInfo = PackageInfos.getPackageInfo2(context, jsonObject, 0);
                        if (pkgInfo != null) {
                            pkgNamesInList.add(jsonObject);
                        }
                    }
                } else {
                    pkgNamesInList = null;
                }
            } catch (Throwable th) {
                // ignore
                pkgNamesInList = null;
            }
            if (pkgNamesInList != null && pkgNamesInList.size() > 0) {
                for (String pkgName : pkgNamesInList) {
                }
            }
            // Can be an empty list when the array parsed but no listed package resolved, which
            // differs from the null returned on failure.
            return pkgNamesInList;
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Builds "1-<default IME>;2-<pkg>-<settingsActivity>-<launchMode>;..." For example, default
     * "p/.I" and one enabled IME p with settings activity p.S in standard launch mode give
     * "1-p/.I;2-p-p.S-0;".
     */
    public static String collectInputMethods(Context context) {
        if (context == null) {
            return "";
        }

        StringBuffer result = new StringBuffer();

        try {
            PackageManager pm = context.getPackageManager();

            SettingsHelper settingsHelper = SettingsHelper.getInstance(context);
            String defaultMethod = settingsHelper.getSettingString(
                    Settings.Secure.DEFAULT_INPUT_METHOD, true);
            result.append("1-");
            // A missing default input method is written as the literal "null".
            result.append(defaultMethod != null ? defaultMethod : "null");
            result.append(";");
            List<InputMethodInfo> sysInputList = InputMethods.getEnabledInputMethods(context);
            // When the enabled list is null, the whole "2-" section is left out.
            if (null != sysInputList) {
                result.append("2-");
                for (InputMethodInfo pkgInfo : sysInputList) {
                    String inputPkgName = pkgInfo.getPackageName();
                    inputPkgName = inputPkgName != null ? inputPkgName : "null";
                    String settingActivity = pkgInfo.getSettingsActivity();
                    settingActivity = settingActivity != null ? settingActivity : "null";
                    // -1 marks an unknown launch mode: no PackageManager, no package name, no
                    // settings activity, or no ActivityInfo.
                    int launchMode = -1;
                    if (null != pm && false == "null".equals(inputPkgName) && false == "null".equals(settingActivity)) {
                        ComponentName cname = new ComponentName(inputPkgName, settingActivity);
                        // getActivityInfo throws NameNotFoundException when the activity does not
                        // exist. The catch then returns "" for the whole result, discarding
                        // entries already appended.
                        ActivityInfo activityInfo = pm.getActivityInfo(cname, 0);
                        if (null != activityInfo) {
                            launchMode = activityInfo.launchMode;
                        }
                    }

                    result.append(inputPkgName);
                    result.append("-");
                    result.append(settingActivity);
                    result.append("-");
                    result.append(String.format("%d", launchMode));
                    result.append(";");

                }
            }
        } catch (Throwable e) {
            return "";
        }
        return result.toString();
    }

    /**
     * Produces a binary string and returns it as a decimal number. It holds seven probe digits
     * (six below API 19), then six Xposed cache flags, then four probes, 17 or 16 bits in all.
     * Leading zeros vanish in the decimal, so reading bits back needs that count.
     */
    public static String buildFingerprint(Context context) {
        StringBuilder builder = new StringBuilder();
        try {
            builder.append(probeMethod(Camera.class.getName(), "setPreviewCallback", Camera.PreviewCallback.class));
            builder.append(probeMethod(Camera.class.getName(), "setPreviewCallbackWithBuffer", Camera.PreviewCallback.class));
            builder.append(probeMethod("android.hardware.Camera$EventHandler", "handleMessage", Message.class));
            builder.append(probeMethod("android.media.ImageReader$ListenerHandler", "handleMessage", Message.class));
            // ImageReader needs API 19. Below that this digit is left out rather than written as
            // 0, which shifts every later bit.
            if (Build.VERSION.SDK_INT >= 19) {
                builder.append(probeMethod(ImageReader.class.getName(), "setOnImageAvailableListener", ImageReader.OnImageAvailableListener.class, Handler.class));
            }
            builder.append(probeMethod(SurfaceTexture.class.getName(), "setOnFrameAvailableListener", SurfaceTexture.OnFrameAvailableListener.class));
            builder.append(probeMethod(SurfaceTexture.class.getName(), "setOnFrameAvailableListener", SurfaceTexture.OnFrameAvailableListener.class, Handler.class));
        } catch (Throwable th) {
            // ignore
            return "0";
        }
        // The flags are appended in a different order than they are declared. The order is
        // StringBuilder, Method.getModifiers, getDeviceId, getSimSerialNumber, getSubscriberId,
        // then Settings.Secure.getString.
        boolean isSuperXposed = false;
        boolean isMethodExists1 = false;
        boolean isMethodExists2 = false;
        boolean isMethodExists3 = false;
        boolean isMethodExists4 = false;
        boolean isMethodExists5 = false;

        try {
            Class<?> xposedClass = null;
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            if (classLoader != null) {

                // If the public loadClass fails, this falls back to the protected two-argument
                // loadClass(name, false) by reflection, which loads the class without resolving
                // it.
                Method loadClassMethod = ClassLoader.class.getDeclaredMethod("loadClass", String.class, boolean.class);
                if (loadClassMethod != null) {
                    try {
                        xposedClass = classLoader.loadClass("de.robv.android.xposed.XposedHelpers");
                    } catch (Throwable th) {
                        // ignore
                    }
                    if (xposedClass == null) {
                        if (loadClassMethod != null) {
                            loadClassMethod.setAccessible(true);
                            xposedClass = (Class<?>) loadClassMethod.invoke(classLoader, "de.robv.android.xposed.XposedHelpers", false);
                        }
                    }
                    if (xposedClass != null) {
                        // 实列化
                        Object xposedObj = xposedClass.newInstance();
                        if (xposedObj != null) {
                            Field methodCache = xposedObj.getClass().getDeclaredField("methodCache");
                            methodCache.setAccessible(true);
                            Object methodCacheObj = methodCache.get(xposedObj);
                            Map<String, String> hooks = (Map<String, String>) methodCacheObj;
                            String superXposedInfo = "";
                            for (String clazzName : hooks.keySet()) {
                                if (superXposedInfo.length() < 160) {
                                    superXposedInfo += clazzName;
                                }
                                // The else-if chain sets at most one flag per key, and the first
                                // matching pattern wins.
                                if (clazzName.contains("android.telephony.TelephonyManager#getDeviceId")) {
                                    isSuperXposed = true;
                                } else if (clazzName.contains("android.telephony.TelephonyManager#getSimSerialNumber")) {
                                    isMethodExists1 = true;
                                } else if (clazzName.contains("android.telephony.TelephonyManager#getSubscriberId")) {
                                    isMethodExists2 = true;
                                } else if (clazzName.contains("android.provider.Settings$Secure#getString")) {
                                    isMethodExists3 = true;
                                } else if (clazzName.contains("java.lang.StringBuilder#")) {
                                    isMethodExists4 = true;
                                } else if (clazzName.contains("java.lang.reflect.Method#getModifiers")) {
                                    isMethodExists5 = true;
                                }
                            }
                        }
                    }
                }

            }
            if (isMethodExists4)
                builder.append("1");
            else
                builder.append("0");
            if (isMethodExists5)
                builder.append("1");
            else
                builder.append("0");
            if (isSuperXposed)
                builder.append("1");
            else
                builder.append("0");
            if (isMethodExists1)
                builder.append("1");
            else
                builder.append("0");
            if (isMethodExists2)
                builder.append("1");
            else
                builder.append("0");
            if (isMethodExists3)
                builder.append("1");
            else
                builder.append("0");

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Probes the runtime class of the TelephonyManager instance. getDeclaredMethod looks
            // only at that exact class, so an inherited method can only hit through the cache
            // check.
            builder.append(probeMethod(telephonyManager.getClass().getName(), "getDeviceId"));
            builder.append(probeMethod(telephonyManager.getClass().getName(), "getSimSerialNumber"));
            builder.append(probeMethod(telephonyManager.getClass().getName(), "getSubscriberId"));
            builder.append(probeMethod(Settings.Secure.class.getName(), "getString", ContentResolver.class, String.class));
            // Parses base 2, e.g. "10000000000000001" (17 bits) becomes "65537".
            BigInteger bigInteger = new BigInteger(builder.toString(), 2);
            return bigInteger.toString();
        } catch (Throwable th) {
            // ignore
        }
        try {
            // Reached when the hook block throws, e.g. on a null TelephonyManager. It converts
            // whatever digits are already in the builder.
            BigInteger bigInteger = new BigInteger(builder.toString(), 2);
            return bigInteger.toString();
        } catch (Throwable e) {
            return "0";
        }
    }
}
