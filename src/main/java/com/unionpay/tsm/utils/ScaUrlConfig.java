/*
 * Holds the SCA endpoint, its switch endpoint and the certificate subject pattern, seeded with
 * built-in defaults when the class loads. init can replace them with values from the server info
 * stored under scaUrlConfigs. Each URL is a base taken from that server info plus a fixed suffix.
 */
package com.unionpay.tsm.utils;

import android.text.TextUtils;

public class ScaUrlConfig {

    public static String scaUrl ;
    public static String subjectRegex ;
    public static String scaSwitchUrl ;
    public static String scaUrlSuffix ;
    public static String scaSwitchUrlSuffix ;

    static {
        scaUrl = UPTsmMessageFactory.getUPSCAUrl();
        subjectRegex = UPTsmMessageFactory.getSubjectRegex() ;
        scaSwitchUrl = UPTsmMessageFactory.getScaServerSwitchUrl();
        scaUrlSuffix = UPTsmMessageFactory.getScaUrlSuffix();
        scaSwitchUrlSuffix = UPTsmMessageFactory.getScaSwitchUrlSuffix();
    }

    public static void init() {
        UPTsmServerInfo tsmServerInfo = UPTsmUtils.tsmServerInfo("scaUrlConfigs");
        if(tsmServerInfo != null) {
            // The sap base and its subject pattern are taken only when the server info passes its
            // URL and Android regex check; otherwise the defaults stay.
            boolean flag = tsmServerInfo.checkUrlAndAndroidRegex("sap") ;
            String scaURL ;
            if (flag) {
                scaURL = tsmServerInfo.getScaORTsmUrlByDomain("sap") ;
                String subjectRegex2 = tsmServerInfo.getSubjectRegexForAndroid();
                scaUrl = scaURL + scaUrlSuffix ;
                subjectRegex = subjectRegex2 ;
                Logger.error("init: scaURL" + scaURL);
                Logger.error("init: SubjectRegex" + subjectRegex2);
            }
            // The switch base is applied whenever it is non-empty, independent of the check above.
            scaURL = tsmServerInfo.getScaORTsmUrlByDomain("switch") ;
            if (!TextUtils.isEmpty(scaURL)) {
                scaSwitchUrl = scaURL + scaSwitchUrlSuffix;
                Logger.error("init: scaSwitchURL" + scaURL);
            }
        }
        Logger.error("init: SCA_URL" + scaUrl);
        Logger.error("init: SCA_SWITCH_URL" + scaSwitchUrl);
        Logger.error("init: SCA_SUBJECT_REGEX" + subjectRegex);
    }
}
