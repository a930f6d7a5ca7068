/*
 * Holds the TSM server, resource and switch URLs plus the certificate subject pattern, seeded from
 * built-in defaults when the class loads. init replaces them with values from the server info
 * stored under tsmUrlConfigs. The server and resource URLs share one base from the tsm domain and
 * differ only in their suffix. With no server info, or a failed check, the defaults remain, and
 * every final value is logged.
 */
package com.unionpay.tsm.utils;

import android.text.TextUtils;

public class TsmUrlConfig {

    public static String tsmServerUrl ;
    public static String tsmResourceUrl ;
    public static String subjectRegex ;
    public static String tsmServerSwitchUrl ;
    public static String tsmUrlSuffix ;
    public static String tsmResUrlSuffix ;
    public static String tsmSwitchUrlSuffix ;

    static {
        tsmServerUrl = UPTsmMessageFactory.getTsmServerUrl();
        tsmResourceUrl = UPTsmMessageFactory.getTsmResourceUrl();
        subjectRegex = UPTsmMessageFactory.getSubjectRegex() ;
        tsmServerSwitchUrl = UPTsmMessageFactory.getTsmServerSwitchUrl() ;
        tsmUrlSuffix = UPTsmMessageFactory.getTsmUrlSuffix();
        tsmResUrlSuffix = UPTsmMessageFactory.getTsmResUrlSuffix();
        tsmSwitchUrlSuffix = UPTsmMessageFactory.getTsmSwitchUrlSuffix();
    }

    public static void init() {
        UPTsmServerInfo tsmServerInfo = UPTsmUtils.tsmServerInfo("tsmUrlConfigs");
        if(tsmServerInfo != null) {
            // Both tsm URLs and the subject pattern change together, and only when the URL and
            // Android regex check passes.
            boolean flag = tsmServerInfo.checkUrlAndAndroidRegex("tsm") ;
            String uRL ;
            if (flag) {
                uRL = tsmServerInfo.getScaORTsmUrlByDomain("tsm") ;
                String subjectRegex2 = tsmServerInfo.getSubjectRegexForAndroid();
                tsmServerUrl = uRL + tsmUrlSuffix;
                tsmResourceUrl = uRL + tsmResUrlSuffix;
                subjectRegex = subjectRegex2 ;
                Logger.error("init: tsmURL" + uRL);
                Logger.error("init: SubjectRegex" + subjectRegex2);
            }
            // The variable is reused for the switch base, which is applied whenever it is
            // non-empty, even if the check above failed.
            uRL = tsmServerInfo.getScaORTsmUrlByDomain("switch") ;
            if (!TextUtils.isEmpty(uRL)) {
                tsmServerSwitchUrl = uRL + tsmSwitchUrlSuffix;
                Logger.error("init: tsmSwitchURL" + uRL);
            }
        }
        Logger.error("init: TSM_URL" + tsmServerUrl);
        Logger.error("init: TSM_RES_URL" + tsmResourceUrl);
        Logger.error("init: TSM_SWITCH_URL" + tsmServerSwitchUrl);
        Logger.error("init: TSM_SUBJECT_REGEX" + subjectRegex);
    }
}
