/*
 * Copies endpoint URLs from the config classes and the message factory once, when this class is
 * first initialized, so init calls made afterwards do not change these constants.
 */
package com.unionpay.tsm.utils;

public class UrlConstants {

    public static final String tsmServerUrl;
    public static final String tsmResourceUrl;
    public final static String walletServerUrl;
    public static final String pushServerUrl;
    public static final String scaUrl;
    public static final String realNameProtocolUrl ;

    static
    {
        tsmServerUrl = TsmUrlConfig.tsmServerUrl ;
        tsmResourceUrl = TsmUrlConfig.tsmResourceUrl ;
        walletServerUrl = WalletUrlConfig.walletServerUrl ;
        pushServerUrl = UPTsmMessageFactory.getPushServerUrl();
        scaUrl = ScaUrlConfig.scaUrl ;
        realNameProtocolUrl = UPTsmMessageFactory.getRealNameProtocolUrl();
    }
}
