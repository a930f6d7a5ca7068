/*
 * Uses the application context held by DhcpInfoProvider rather than one passed in; no connection
 * info gives "", while a null BSSID is returned as null.
 */
package com.baidu.haotian.env;

import android.net.wifi.WifiInfo;

import com.baidu.haotian.device2.WifiInfos;
import com.baidu.haotian.device3.DhcpInfoProvider;

/**
 * The BSSID of the current Wi-Fi connection, through the gated and cached connection info.
 */
public class MiscInfoReader {
    public static String read() {
        WifiInfo info = WifiInfos.getWifiInfo(DhcpInfoProvider.appContext, false);
        return info == null ? "" : info.getBSSID();
    }
}
