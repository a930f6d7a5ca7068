/*
 * Holds the process's application context, which HTH.init sets, and maps service names to gated
 * helpers.
 */
package com.baidu.haotian.proxy;

import android.content.Context;

import com.baidu.haotian.device3.DhcpInfoProvider;
import com.baidu.haotian.device3.NetworkHelper;

/**
 * The application context HTH.init was given, and the gated proxies that stand for the system
 * services the collectors read.
 */
public class AppContext {
    public static volatile Context instance;

    public static Context get() {
        return instance;
    }

    /** "connectivity" gives a ConnectivityProxy, "wifi" a WifiManagerProxy, else null. */
    public static Object getSystemService(Context context, String name) {
        if ("connectivity".equals(name)) {
            // A new NetworkHelper is made on every call, while "wifi" goes through
            // DhcpInfoProvider.getInstance.
            return new NetworkHelper(context);
        }
        if ("wifi".equals(name)) {
            return DhcpInfoProvider.getInstance(context);
        }
        return null;
    }
}
