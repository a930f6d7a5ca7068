/*
 * Checks each permission against the current process id and uid and returns false at the first
 * denial. An empty array yields true. Any exception, including the one from a null array, yields
 * false.
 */
package com.baidu.haotian.config;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {

	/**
	 * Whether the app has all of the given permissions.
	 */
	public static boolean hasPermissions(Context context, String[] permissions) {
		try {
			for (String permission : permissions) {
				int result = context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
				if (result == PackageManager.PERMISSION_DENIED) {
					return false;
				}
			}
			return true;
		} catch (Throwable th) {
			boolean z = IdUtils.cachedResult;
			int i = Defaults.DEFAULT_CODE;
		}
		return false;
	}
}
