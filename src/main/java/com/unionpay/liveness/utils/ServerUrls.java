/*
 * Builds the SDK base URLs for the server and for the application domain; confEnv 0 selects https,
 * any other value http, and both end in "/bioauth/open/sdk/".
 */
package com.unionpay.liveness.utils;

import android.text.TextUtils;

import com.unionpay.bioidentifylib.network.base.DataEngine;
import com.unionpay.bioidentifylib.network.bean.response.SessionInfo;

public class ServerUrls {
    /**
     * server基础url。
     */
    public static String getServerBaseUrl() {
        String serverUrl = UPBioStateSecJNIBridge.getServerUrl();
        return (UPBioManager.confEnv == 0 ?
                "https://" : "http://") +
                serverUrl + "/bioauth/open/sdk/";
    }

    /**
     * 应用域的server基础url。
     */
    public static String getDomainBaseUrl() {

        SessionInfo sessionInfo = DataEngine.getInstance().getSessionInfo();

        String domainName;

        // domainName is assigned here only when sessionInfo is non-null, because ||
        // short-circuits; a missing session or an empty domain falls back to the native value.
        if (sessionInfo == null || TextUtils.isEmpty((domainName = sessionInfo.getDomainName()))) {
            domainName = UPBioJNIBridge.getDomainName();
        }
        return (UPBioManager.confEnv == 0 ?
                "https://" : "http://") +
                domainName + "/bioauth/open/sdk/";
    }

}
