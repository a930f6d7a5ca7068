/*
 * Reports whether Android debugging is switched on; any error or unreadable value gives false.
 */
package com.baidu.haotian.util3;

import android.content.Context;
import android.provider.Settings;

import com.baidu.haotian.device3.SettingsHelper;
import com.baidu.haotian.env.FeatureGate;

public class AdbChecker {
    public static boolean isAdbEnabled(Context context){
        boolean result=false;
        try {
            // Called first because the lines below read SettingsHelper.appContext.
            SettingsHelper.getInstance(context);
            int adb = -1;
            // Read the setting directly only when feature 48 allows it.
            if (FeatureGate.isFeatureEnabled(SettingsHelper.appContext, 48)) {
                try {
                    // A missing setting leaves adb at -1, which counts as disabled.
                    adb = Settings.Secure.getInt(SettingsHelper.appContext.getContentResolver(), "adb_enabled");
                } catch (Settings.SettingNotFoundException e) {
                }
            } else {
                // FeatureGate is asked instead, with -1 as its default, so only a positive answer
                // means enabled.
                adb = FeatureGate.queryAdbEnabled(SettingsHelper.appContext, -1, false);
            }
            if(adb>0){
                result=true;
            }
        }catch (Throwable e){}
        return result;
    }
}
