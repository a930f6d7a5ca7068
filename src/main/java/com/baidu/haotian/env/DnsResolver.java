/*
 * Gathers DNS server addresses from independent sources: the link properties of networks matching
 * the active network type, the net.dns system properties, the output of the getprop command, and
 * the Wi-Fi DHCP info. Each method stands alone and swallows errors, returning null, an empty list
 * or property fallbacks instead of throwing. SystemStateChecker.isIpAddress filters candidates on
 * the property, getprop and Wi-Fi paths, and intToIp turns DHCP integers into dotted strings.
 */
package com.baidu.haotian.env;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Pair;

import com.baidu.haotian.device3.SettingsHelper;
import com.baidu.haotian.proxy.AppContext;
import com.baidu.haotian.platform.ConnectivityProxy;
import com.baidu.haotian.proxy.WifiManagerProxy;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class DnsResolver {

    /**
     * Returns the first two IPv4 DNS servers of the first network whose type equals the active
     * network's type; IPv6 entries are dropped. Below API 21 the link lookup is skipped entirely.
     */
    public static Pair<String, String> getDnsPair(Context context) {
        String dns1;
        String dns2;
        List<String> listArrayList = null;
        if (Build.VERSION.SDK_INT >= 21) {
            LinkProperties linkProperties = null;
            try {
                ConnectivityProxy connectivityManagerProxy = (ConnectivityProxy) AppContext.getSystemService(context, "connectivity");
                NetworkInfo activeNetworkInfo = connectivityManagerProxy.getActiveNetworkInfo();
                Network[] allNetworks = connectivityManagerProxy.getAllNetworks();
                int length = allNetworks.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    }
                    Network network = allNetworks[i];
                    NetworkInfo networkInfo = connectivityManagerProxy.getNetworkInfo(network);
                    if (activeNetworkInfo.getType() == networkInfo.getType()) {
                        linkProperties = connectivityManagerProxy.getLinkProperties(network);
                        break;
                    }
                    i++;
                }
            } catch (Throwable th) {
            }
            // If the active network info is null or any call throws, linkProperties stays null and
            // the property fallback below is used.
            if (linkProperties != null) {
                List<InetAddress> listDnsServers = linkProperties.getDnsServers();
                for (InetAddress inetAddress : listDnsServers) {
                    if (inetAddress instanceof Inet4Address) {
                        if (listArrayList == null) {
                            listArrayList = new ArrayList<>();
                        }
                        listArrayList.add(inetAddress.getHostAddress());
                    }
                }
            }
        }
        // Fewer than two IPv4 servers means both values come from net.dns1 and net.dns2, so a
        // single link server is discarded rather than mixed with a property value; missing
        // properties become empty strings.
        if (listArrayList == null || listArrayList.size() <= 1) {
            dns1 = SystemPropertyReader.getSystemProperty("net.dns1", "");
            dns2 = SystemPropertyReader.getSystemProperty("net.dns2", "");
        } else {
            dns1 = listArrayList.get(0);
            dns2 = listArrayList.get(1);
        }
        return new Pair<>(dns1, dns2);
    }

    /**
     * Takes the lowest byte first: 0x0101A8C0 gives 192.168.1.1. Zero maps to an empty string,
     * which isIpAddress rejects.
     */
    public static String intToIp(int n) {
        if (n == 0) {
            return "";
        }
        return (n & 0xFF) + "." + ((n >> 8) & 0xFF) + "." + ((n >> 16) & 0xFF) + "." + ((n >> 24) & 0xFF);
    }

    /**
     * Reads net.dns1 through net.dns4 in order, keeping only valid addresses not already seen, so
     * duplicates collapse and first-seen order is kept.
     */
    public static ArrayList<String> getSystemDnsServers() {
        try {
            String[] strArr = {"net.dns1", "net.dns2", "net.dns3", "net.dns4"};
            ArrayList<String> arrayList = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                String systemProperty = SystemPropertyReader.getSystemProperty(strArr[i], null);
                if (systemProperty != null && SystemStateChecker.isIpAddress(systemProperty) && !arrayList.contains(systemProperty)) {
                    arrayList.add(systemProperty);
                }
            }
            return arrayList;
        } catch (Throwable th) {
            return null;
        }
    }

    // Collects the net.dns* entries from the output of getprop.
    public static ArrayList<String> getDnsFromProcess() {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            Process processExec = null;
            // getInstance is called before SettingsHelper.appContext is read by the feature check
            // on the next line.
            SettingsHelper.getInstance(AppContext.instance);
            // The command runs only when feature 3 is enabled; otherwise processExec stays null
            // and the method returns null, not an empty list.
            if (FeatureGate.isFeatureEnabled(SettingsHelper.appContext, 3)) {
                processExec = Runtime.getRuntime().exec("getprop", null, null);
            }
            if (processExec == null) {
                return null;
            }
            inputStream = processExec.getInputStream();
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            ArrayList<String> arrayList = new ArrayList<>();
            ArrayList<String> arrayList2 = new ArrayList<>();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                arrayList2.add(line);
                String[] strArrSplit = line.split(":", 2);
                if (strArrSplit[0].indexOf("net.dns") > -1) {
                    String strReplaceAll = strArrSplit[1].replaceAll("[ \\[\\]]", "");
                    if (SystemStateChecker.isIpAddress(strReplaceAll) && !arrayList.contains(strReplaceAll)) {
                        arrayList.add(strReplaceAll);
                    }
                }
            }
            // The process is destroyed after its output reaches end of input, then the reader
            // chain is closed from the outermost wrapper inward, ignoring close failures.
            processExec.destroy();
            try {
                bufferedReader.close();
            } catch (Throwable th) {
            }
            try {
                inputStreamReader.close();
            } catch (Throwable th2) {
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable th3) {
                }
            }
            return arrayList;
        } catch (Throwable th4) {
            // Any failure in exec, reading or parsing closes whatever was opened and returns null,
            // so partial results are not returned.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable th5) {
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (Throwable th6) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable th7) {
                }
            }
            return null;
        }
    }

    /**
     * Unlike getDnsPair, collects every DNS server, IPv4 and IPv6, from every network whose type
     * matches the active one, and returns an empty list rather than null below API 21, with no
     * active network, or on failure. Entries added before an exception are kept.
     */
    public static List<String> getNetworkDnsServers(Context context) {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            if (Build.VERSION.SDK_INT >= 21 && context != null) {
                ConnectivityProxy connectivityManagerProxy = (ConnectivityProxy) AppContext.getSystemService(context, "connectivity");
                NetworkInfo activeNetworkInfo = connectivityManagerProxy.getActiveNetworkInfo();
                if (activeNetworkInfo == null) {
                    return arrayList;
                }
                Network[] allNetworks = connectivityManagerProxy.getAllNetworks();
                for (Network network : allNetworks) {
                    NetworkInfo networkInfo = connectivityManagerProxy.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.getType() == activeNetworkInfo.getType()) {
                        for (InetAddress inetAddress : connectivityManagerProxy.getLinkProperties(network).getDnsServers()) {
                            arrayList.add(inetAddress.getHostAddress());
                        }
                    }
                }
            }
        } catch (Throwable th) {
        }
        return arrayList;
    }

    /**
     * Returns null when the Wi-Fi service call fails or no DHCP info exists; otherwise up to two
     * validated addresses.
     */
    public static ArrayList<String> getWifiDnsServers(Context context) {
        try {
            WifiManagerProxy wifiManagerProxy = (WifiManagerProxy) AppContext.getSystemService(context, "wifi");
            DhcpInfo dhcpInfo = wifiManagerProxy.getDhcpInfo();
            if (dhcpInfo == null) {
                return null;
            }
            ArrayList<String> arrayList = new ArrayList<>();
            String strIntToIp = intToIp(dhcpInfo.dns1);
            if (SystemStateChecker.isIpAddress(strIntToIp)) {
                arrayList.add(strIntToIp);
            }
            String strIntToIp2 = intToIp(dhcpInfo.dns2);
            // The duplicate check compares the dotted strings, so an empty dns1 from a zero value
            // does not block dns2.
            if (SystemStateChecker.isIpAddress(strIntToIp2) && !strIntToIp.equals(strIntToIp2)) {
                arrayList.add(strIntToIp2);
            }
            return arrayList;
        } catch (Throwable th) {
            return null;
        }
    }
}
