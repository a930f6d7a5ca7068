/*
 * Mirrors four ConnectivityManager lookups; AppContext returns a NetworkHelper for the
 * "connectivity" name.
 */
package com.baidu.haotian.platform;

import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;

public interface ConnectivityProxy {
    NetworkInfo getNetworkInfo(Network network);

    Network[] getAllNetworks();

    LinkProperties getLinkProperties(Network network);

    NetworkInfo getActiveNetworkInfo();
}
