/*
 * Tries, on each call, to set the VM's hidden-API exemptions and records success in exempted. A
 * failure at any step is swallowed and leaves exempted unchanged.
 */
package com.baidu.haotian.config;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Exempts this process from the hidden-API restrictions (API 28+) through VMRuntime, reached
 * by reflection on reflection.
 */
public class HiddenApiUtil {
    private static boolean exempted;

    public static boolean isExempted() {
        return exempted;
    }

    public static void exempt(Context context) {
        try {
            // Class.forName and getDeclaredMethod are fetched as Method objects and then invoked,
            // so the VMRuntime lookups themselves go through reflection.
            Method forName = Class.class.getDeclaredMethod("forName", String.class);
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
            Class<?> vmRuntime = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
            Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntime, "getRuntime", null);
            Method setExemptions = (Method) getDeclaredMethod.invoke(vmRuntime, "setHiddenApiExemptions",
                    new Class[]{String[].class});
            // The prefix "L" begins every class descriptor, so this exemption covers all members.
            setExemptions.invoke(getRuntime.invoke(null), new Object[]{new String[]{"L"}});
            exempted = true;
        } catch (Throwable th) {
        }
    }
}
