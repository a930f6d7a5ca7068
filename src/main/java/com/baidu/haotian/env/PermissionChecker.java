/*
 * Reports whether the current process holds every permission in the given array: an empty array
 * gives true, and a denied entry, null array or thrown error gives false.
 */
package com.baidu.haotian.env;

import android.content.Context;

public class PermissionChecker {
    public static boolean hasPermissions(Context context, String[] strArr) {
        int length = 0;
        try {
            int length2 = strArr.length;
            while (length < length2) {
                if (context.checkPermission(strArr[length], android.os.Process.myPid(), android.os.Process.myUid()) == -1) {
                    return false;
                }
                length++;
            }
            return true;
        } catch (Throwable th) {
            return false;
        }
    }
}
