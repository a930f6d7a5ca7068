/*
 * Looks up a PackageInfo through the package manager of ServiceHolder.context, creating
 * ServiceHolder.instance first if it is absent. The result is null when build flag 19 is off, and
 * also when the lookup throws, including when the package is not found.
 */
package com.baidu.haotian.device2;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.baidu.haotian.config.BuildFlags;
import com.baidu.haotian.device3.ServiceHolder;

public class PackageInfos {
    public static PackageInfo getPackageInfo2(Context context, String packageName, int flags) {
        PackageInfo packageInfo = null;

        if (ServiceHolder.instance == null) {
            synchronized (ServiceHolder.class) {
                ServiceHolder.instance = new ServiceHolder(context);
            }
        }
        try {
            if (BuildFlags.isEnabled(19)) {
                packageInfo = ServiceHolder.context.getPackageManager().getPackageInfo(packageName, flags);
            }
        } catch (Throwable th) {
        }

        return packageInfo;
    }
}
