/*
 * A singleton WifiManagerProxy that returns the Wi-Fi DHCP info only when FeatureGate enables
 * feature 39 and the app holds ACCESS_WIFI_STATE. In every other case it returns null. It uses the
 * Context stored in the static appContext for the gate, the service lookup and the permission
 * check.
 */
package com.baidu.haotian.device3;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import com.baidu.haotian.env.FeatureGate;
import com.baidu.haotian.env.PermissionChecker;
import com.baidu.haotian.proxy.WifiManagerProxy;

public class DhcpInfoProvider implements WifiManagerProxy {
    public static volatile DhcpInfoProvider instance;

    public static Context appContext;

    public static WifiInfo cachedWifiInfo;
    public static long lastWifiInfoTime;

    public DhcpInfoProvider(Context context) {
        appContext = context;
    }

    /**
     * Only the call that finds no instance stores its Context; later arguments are ignored.
     */
    public static DhcpInfoProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (DhcpInfoProvider.class) {
                instance = new DhcpInfoProvider(context);
            }
        }

        return instance;
    }

    @Override
    public DhcpInfo getDhcpInfo() {
        try {
            // The gate is checked first, so a disabled feature makes no system-service call.
            if (FeatureGate.isFeatureEnabled(appContext, 39)) {
                WifiManager wifiManager = (WifiManager) appContext.getApplicationContext()
                        .getSystemService("wifi");
                if (PermissionChecker.hasPermissions(appContext,
                        new String[]{"android.permission.ACCESS_WIFI_STATE"})) {
                    return wifiManager.getDhcpInfo();
                }
            }

        } catch (Throwable ignored) {
        }
        // Null covers a disabled feature, a missing permission and any throwable, such as a null
        // WifiManager.
        return null;
    }
}
