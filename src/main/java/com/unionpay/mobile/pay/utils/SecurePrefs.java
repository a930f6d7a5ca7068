/*
 * Keeps string values in the "com.unionpay.uppay" SharedPreferences file, passing each value
 * through IJniInterface.encSM before writing and through decSM after reading. The static block
 * loads two native libraries when the class initializes. The package variants use the key from
 * AppUtils.getCallingPackageName, and errors in encSM or decSM are swallowed, leaving "".
 */
package com.unionpay.mobile.pay.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.unionpay.mobile.android.nocard.utils.IJniInterface;

public class SecurePrefs {
    static {
        System.loadLibrary("entryexpro");
        System.loadLibrary("xdjacrypto");
    }

    /**
     * The key is whatever getCallingPackageName returns, so every caller not started for a result
     * shares the same entry.
     */
    public static String getPackageSecureValue(Context context) {
        String packageName = AppUtils.getCallingPackageName(context);
        return getSecureValue(context, packageName);
    }

    public static final String getSecureValue(Context context, String uniqueName) {
        String decValue = "";

        if (context != null) {

            SharedPreferences preferences = context.getSharedPreferences("com.unionpay.uppay", 0);
            // A missing key or a stored "" skips decSM and returns "".
            String encValue = preferences.getString(uniqueName, "");
            try {
                if (!TextUtils.isEmpty(encValue)) {
                    decValue = IJniInterface.decSM(encValue);
                }
            } catch (Throwable e) {
            }
        }
        return decValue;
    }

    public static final void putSecureValue(Context context, String uniqueName, String value) {
        if (context != null) {
            String encValue = "";
            try {
                // If value is empty or encSM throws, "" is still written under the key instead of
                // the entry being removed, and reading it back then returns "".
                if (!TextUtils.isEmpty(value)) {
                    encValue = IJniInterface.encSM(value);
                }
            } catch (Throwable e) {
            }
            SharedPreferences preferences = context.getSharedPreferences("com.unionpay.uppay", 0);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(uniqueName, encValue);
            editor.apply();
        }
    }

    public static void removeValue(Context context, String uniqueName) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("com.unionpay.uppay", 0);
            SharedPreferences.Editor editor = preferences.edit();
            // apply() commits asynchronously, but reads from the same SharedPreferences instance
            // see the removal immediately.
            editor.remove(uniqueName);
            editor.apply();
        }
    }

    public static void putPackageSecureValue(Context context, String value) {
        String packageName = AppUtils.getCallingPackageName(context);
        putSecureValue(context, packageName, value);
    }
}
