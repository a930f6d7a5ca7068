/*
 * Caches a version string fetched by reflection from HTH.getVersion. Only a non-empty answer fills
 * the cache, so after a failure or empty answer the call returns "" and retries next time.
 */
package com.baidu.haotian.util3;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haotian.ac.HTH;

import java.lang.reflect.Method;

public class VersionInfo {
    public static String version = "";

    public static String getVersion(Context context) {
        if (!TextUtils.isEmpty(version)) {
            return version;
        }
        Method versionMethod = null;
        try {
            String currentVersion;
            versionMethod = HTH.class.getMethod("getVersion", new Class[]{Context.class});
            if (versionMethod != null) {
                versionMethod.setAccessible(true);
                // getVersion is called as a static method, hence the null receiver.
                currentVersion = (String) versionMethod.invoke(null, new Object[]{context});
                if (!TextUtils.isEmpty(currentVersion)) {
                    version = currentVersion;
                    return currentVersion;
                }
            }
        } catch (Throwable th) {
        }
        return version;
    }
}
