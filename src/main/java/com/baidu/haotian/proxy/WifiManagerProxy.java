/*
 * A one-method view of WifiManager's DHCP lookup, which AppContext returns for "wifi".
 */
package com.baidu.haotian.proxy;

import android.net.DhcpInfo;

public interface WifiManagerProxy {
    DhcpInfo getDhcpInfo();
}
