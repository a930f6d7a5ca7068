/*
 * Wraps ConnectivityManager queries for the ConnectivityProxy interface and returns null instead
 * of throwing when a query is unavailable or not allowed. Each method gets the service from the
 * static context, which the constructor sets and every instance shares, so an instance must be
 * built before any call. Every query needs ACCESS_NETWORK_STATE as reported by PermissionChecker.
 * The Network-based queries also need API 21 or higher, and link properties also need FeatureGate
 * feature 9.
 */
package com.baidu.haotian.device3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.baidu.haotian.env.FeatureGate;
import com.baidu.haotian.env.PermissionChecker;
import com.baidu.haotian.platform.ConnectivityProxy;

public class NetworkHelper implements ConnectivityProxy {
    public static volatile NetworkHelper instance;
    public static Context context;

    public NetworkHelper(Context context2) {
        // Overwrites the shared static context, so the most recently constructed instance decides
        // the context that every instance uses.
        context = context2;
    }

    @Override
    public NetworkInfo getNetworkInfo(Network network) {
        NetworkInfo networkInfo = null;
        try {
            // Network-handle queries need API 21; on older releases the method returns null.
            if (Build.VERSION.SDK_INT >= 21) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
                if (PermissionChecker.hasPermissions(context, new String[]{"android.permission.ACCESS_NETWORK_STATE"})) {
                    networkInfo = cm.getNetworkInfo(network);
                }
            }
        } catch (Throwable th) {
        }
        return networkInfo;
    }

    @Override
    public Network[] getAllNetworks() {
        Network[] networkArr = null;
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
                if (PermissionChecker.hasPermissions(context, new String[]{"android.permission.ACCESS_NETWORK_STATE"})) {
                    networkArr = cm.getAllNetworks();
                }
            }
        } catch (Throwable th) {
        }
        return networkArr;
    }

    @Override
    public LinkProperties getLinkProperties(Network network) {
        LinkProperties linkProperties = null;
        try {
            // Tested before the version and permission checks, so a disabled feature 9 returns
            // null without touching the system service.
            if (!FeatureGate.isFeatureEnabled(context, 9)) {
                return null;
            }
            if (Build.VERSION.SDK_INT >= 21) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
                if (PermissionChecker.hasPermissions(context, new String[]{"android.permission.ACCESS_NETWORK_STATE"})) {
                    linkProperties = cm.getLinkProperties(network);
                }
            }
        } catch (Throwable th) {
        }
        return linkProperties;
    }

    @Override
    public NetworkInfo getActiveNetworkInfo() {
        NetworkInfo networkInfo=null;
        try {
            // No version check is needed, since getActiveNetworkInfo exists on every API level.
            ConnectivityManager c = (ConnectivityManager) context.getSystemService("connectivity");
            if (PermissionChecker.hasPermissions(context, new String[]{"android.permission.ACCESS_NETWORK_STATE"})) {
                networkInfo = c.getActiveNetworkInfo();
            }
        } catch (Throwable th) {
        }
        return networkInfo;
    }
}
