/*
 * Wi-Fi data accessors. getWifiInfo reads connection info from WifiManager only after gate 37, the
 * ACCESS_WIFI_STATE permission and a package-dependent check all pass. It keeps the last result
 * and its timestamp on the DhcpInfoProvider instance as a time-based cache. getBssid instead
 * delegates to FeatureGate under gate 53, using providers created lazily on the shared
 * SettingsHelper.
 */
package com.baidu.haotian.device2;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.baidu.haotian.config.BuildFlags;
import com.baidu.haotian.device3.AlwaysTrueProvider;
import com.baidu.haotian.device3.DhcpInfoProvider;
import com.baidu.haotian.device3.MiscInfoProvider;
import com.baidu.haotian.device3.SettingsHelper;
import com.baidu.haotian.env.FeatureGate;
import com.baidu.haotian.env.PermissionChecker;
import com.baidu.haotian.env.SystemStateChecker;

public class WifiInfos {

    public static WifiInfo getWifiInfo(Context context, boolean forceRefresh) {
        WifiInfo info = null;
        DhcpInfoProvider provider = DhcpInfoProvider.getInstance(context);
        try {
            if (FeatureGate.isFeatureEnabled(DhcpInfoProvider.appContext, 37)) {
                WifiManager wifiManager = (WifiManager) DhcpInfoProvider.appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                boolean isGranted = PermissionChecker.hasPermissions(DhcpInfoProvider.appContext, new String[]{Manifest.permission.ACCESS_WIFI_STATE});
                if (isGranted) {
                    // The host package name selects a further check: one package prefix uses
                    // SystemStateChecker.isScenePermissionGranted, one exact name (compared
                    // case-insensitively) uses a second SystemStateChecker method, and any other
                    // package passes.
                    String packageName = DhcpInfoProvider.appContext.getPackageName();
                    if (!packageName.startsWith("com.baidu.searchbox")) {
                        isGranted = true;
                        if (packageName.equalsIgnoreCase("com.baidu.haokan")) {
                            isGranted = SystemStateChecker.isHaokanPermissionGranted();
                        }
                    } else {
                        isGranted = SystemStateChecker.isScenePermissionGranted();
                    }
                    if (isGranted) {
                        long currentTimeMillis;
                        // forceRefresh skips the age check but still stores the fresh result and
                        // its time.
                        if (forceRefresh) {
                            currentTimeMillis = System.currentTimeMillis();
                            info = wifiManager.getConnectionInfo();
                            // The cache field is overwritten even with null, but the timestamp
                            // advances only for a non-null result, so after a null read the cache
                            // age is still measured from the last non-null read.
                            provider.cachedWifiInfo = info;
                            if (info != null) {
                                provider.lastWifiInfoTime = currentTimeMillis;
                            }
                        } else {
                            // reuse the cached value while it is younger than the configured interval
                            currentTimeMillis = System.currentTimeMillis();
                            // The interval is compared against a millisecond difference. With an
                            // interval of 60000, a call 30000 ms after the last stored read
                            // returns the cached object, while one 61000 ms after it queries
                            // WifiManager again.
                            if (currentTimeMillis - provider.lastWifiInfoTime > BuildFlags.wifiCacheInterval) {
                                info = wifiManager.getConnectionInfo();
                                provider.cachedWifiInfo = info;
                                if (info != null) {
                                    provider.lastWifiInfoTime = currentTimeMillis;
                                }
                            } else {
                                info = provider.cachedWifiInfo;
                            }
                        }
                    }
                }
            }
            // The result is null when the gate, the permission or the package check fails; any
            // exception also returns null.
            return info;
        } catch (Throwable e) {
            return null;
        }
    }


    public static String getBssid(Context context) {
        String bssid = null;
        SettingsHelper helper = SettingsHelper.getInstance(context);
        if (helper.systemSettingProvider == null) {
            helper.systemSettingProvider = new MiscInfoProvider(helper);
        }
        if (helper.bootFlag == null) {
            helper.bootFlag = new AlwaysTrueProvider(helper);
        }
        // The value comes from MiscInfoProvider, with AlwaysTrueProvider passed as the second
        // provider; both are created once and kept on the helper.
        bssid = FeatureGate.getStringValue(SettingsHelper.appContext, 53, null, false, helper.systemSettingProvider, helper.bootFlag, new Object[0]);
        return bssid;
    }
}
