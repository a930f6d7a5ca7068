/*
 * Holds the wallet server and switch URLs and the certificate subject pattern, seeded from
 * built-in defaults when the class loads. init replaces them with values from the wallet server
 * info. The server URL comes from the static baseStatic domain, while the switch URL comes from
 * the dynamic domain list.
 */
package com.unionpay.tsm.utils;

import android.text.TextUtils;

public class WalletUrlConfig {

    public static String walletServerUrl ;
    public static String subjectRegex ;
    public static String walletServerSwitchUrl ;
    public static String walletUrlSuffix ;
    public static String walletSwitchUrlSuffix ;

    static{
        walletServerUrl = UPTsmMessageFactory.getWalletServerUrl();
        subjectRegex = UPTsmMessageFactory.getSubjectRegex() ;
        walletServerSwitchUrl = UPTsmMessageFactory.getWalletServerSwitchUrl() ;
        walletUrlSuffix = UPTsmMessageFactory.getWalletUrlSuffix();
        walletSwitchUrlSuffix = UPTsmMessageFactory.getWalletSwitchUrlSuffix();
    }
    public static void init() {
        UPTsmWalletServerInfo tsmServerInfo = UPTsmUtils.walletServerInfo();
        if(tsmServerInfo != null) {
            // The baseStatic URL and the subject pattern are taken only when the wallet URL and
            // Android regex check passes; otherwise the defaults remain.
            boolean flag = tsmServerInfo.checkWalletUrlAndAndroidRegex("baseStatic") ;
            if (flag) {
                String uRL = tsmServerInfo.getWalletStaticUrlByDomain("baseStatic") ;
                String subjectRegex2 = tsmServerInfo.getWalletSubjectRegexForAndroid();
                walletServerUrl = uRL + walletUrlSuffix;
                subjectRegex = subjectRegex2 ;
                Logger.error("init:walletURL" + uRL);
                Logger.error("init: SubjectRegex" + subjectRegex2);
            }
            // Applied whenever the dynamic switch entry is non-empty, regardless of the check
            // above.
            String uRL = tsmServerInfo.getWalletDynamicUrlByDomain("switch") ;
            if (!TextUtils.isEmpty(uRL)) {
                walletServerSwitchUrl = uRL + walletSwitchUrlSuffix;
                Logger.error("init: walletSwitchURL" + uRL);
            }
        }
        Logger.error("init: wallet_URL" + walletServerUrl);
        Logger.error("init: wallet_SWITCH_URL" + walletServerSwitchUrl);
        Logger.error("init: wallet_SUBJECT_REGEX" + subjectRegex);
    }
}
