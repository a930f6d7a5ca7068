/*
 * Builds and secures the request strings this client sends to the TSM, wallet and push servers,
 * with nearly all of the work done in the native library "uptsmservice". The Java side mostly adds
 * device details from DeviceInfo, the locale and a generated request number, then hands everything
 * to a private or public native method. Request numbers come from currentNoTrans, which joins a
 * process-wide counter to the current day and time. The static synchronized natives share the
 * class lock, so encryption, decryption and session-key calls made through them never overlap.
 */
package com.unionpay.tsm.utils;

import android.content.Context;
import android.os.Build;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UPTsmMessageFactory
{
    static {
        // The library is loaded when the class initializes, before any native method here can be
        // called; if loading fails, the class does not initialize and none of its methods are
        // usable.
        System.loadLibrary("uptsmservice");
    }

    /**
     * Process-wide counter behind request numbers; it starts at 0 and is read and incremented on
     * every currentNoTrans call, including calls made from different threads.
     */
    private static int sSeries = 0;
    
    public UPTsmMessageFactory()
    {
    }
    
    /**
     * 加密URL等信息
     * 
     * @param log 待加密的json信息
     * @return 加密后的json信息
     */
    public static final synchronized native String encryptTsmDomainInfo(String log);

    /**
     * 解密tsm server返回的URL等信息
     * 
     * @param log 待解密的json信息
     * @return 解密后的json信息
     */
    public static final synchronized native String decryptTsmDomainInfo(String log);

    public static final native String addonRequestFaceCheck(
            String faceRequestId,
            String name,
            String idType,
            String idNo,
            String bizType,
            String providedToken,
            String faceData,
            String model,
            String manufacturerProduct,
            String totalDataMb,
            String availableDataMb,
            String refId,
            String refType);

    /**
     * Fills in the device fields the native face-check builder needs (Build.MODEL, manufacturer,
     * total and available data size) and turns the two size values into strings by concatenating
     * them with an empty string.
     */
    public static final String requestFaceCheck(String faceRequestId, String name, String idType, String idNo,
            String bizType, String providedToken, String faceData, String refId, String refType) {
        return addonRequestFaceCheck(faceRequestId, name, idType, idNo, bizType, providedToken, faceData,
                Build.MODEL, DeviceInfo.getManufacturerProduct(), "" + DeviceInfo.getTotalDataMb(),
                "" + DeviceInfo.getAvailableDataMb(), refId, refType);
    }

    public static final native String addonGetCheckPhoneNumberMessages(
            String phoneNo, 
            String name,
            String certNo);

    /**
     * Passes its arguments unchanged to the native phone-number check builder.
     */
    public static final String requestCheckPhoneNumber(String phoneNo, String name, String certNo) {
        return addonGetCheckPhoneNumberMessages(phoneNo, name, certNo);
    }

    public static native boolean checkSubject(String subject);

    public static native boolean checkIssue(String issue);

    public static native boolean checkTsmUrlInfoSign(String serverInfo, String sign);

    public static native boolean checkWalletUrlInfoSign(String serverInfo, String sign);

    public static native boolean checkScaUrlInfoSign(String serverInfo, String sign);

    public static native String getPushServerUrl();

    public static native String getTsmServerUrl();

    public static native String getTsmResourceUrl();

    public static native String getTsmResUrlSuffix();

    public static native String getTsmUrlSuffix();

    public static native String getWalletServerUrl();

    public static native String getWalletUrlSuffix();

    public static native String getScaUrlSuffix();

    public static native String getUPSCAUrl();
    
    public static native String getSAConfigureUrl();

    public static native String getSAServerUrl() ;

    public static native String getRealNameProtocolUrl();
    
    public static native int getFaceSDKMode();

    public static native boolean isSessionKeyInit();

    /**
     * Pads with zeros to the pattern's width: with "0000", 7 gives "0007" and 12345 gives "12345",
     * because the pattern sets a minimum digit count but no maximum.
     */
    private static String formatNumber(int n, String format)
    {
        DecimalFormat df = null;
        df = new DecimalFormat(format);
        return df.format(n);
    }

    /**
     * Returns the current counter value as at least four digits and then advances it, so the first
     * call gives "0000" and the next gives "0001".
     */
    private static String getIncreasedSerialString()
    {
        String s = formatNumber(sSeries++, "0000");
        return s;
    }

    /**
     * Puts the serial first, then the day of the month and the time in the default time zone. For
     * example, serial 7 on the 5th at 14:03:09 gives "0007" + "05140309" = "000705140309". The
     * serial passes four digits after 9999 calls, which makes the result longer than twelve
     * characters.
     */
    private static String currentNoTrans() {
        SimpleDateFormat sdf = new SimpleDateFormat("ddHHmmss", Locale.CHINA);
        String currentTimeString = sdf.format(new Date(System.currentTimeMillis()));

        return getIncreasedSerialString() + currentTimeString;
    }

    //---------------------------App下载安全---------------------------

    public static synchronized native boolean decryptSessionKey(String responseJson);

    public static synchronized native String encryptRequest(String requestJson, boolean needEncrypt);

    public static synchronized native String decryptResponse(String responseJson, boolean needDecrypt);

    /**
     * Starts the session key exchange with a fresh request number and the device locale; the
     * native side builds the request.
     */
    public static String reqKeyExchange() {
        return sessionKeyExchange(currentNoTrans(), DeviceInfo.getLocale());
    }

    private static native String sessionKeyExchange(String requestNo, String locale);

    //---------------------------获取TSM配置---------------------------

    public native static boolean initJNIEnv(Context context);

    public static final String requestAddonGetTransMessageDetails(String appInstanceId,
            String transType, String roomNo, String cardList) {
        // Forwards its arguments unchanged to the native builder for transaction details.
        return addonGetTransMessageDetails(appInstanceId, transType, roomNo, cardList);
    }

    private native static String addonGetTransMessageDetails(String appInstanceId, String transType, String roomNo, String cardList);
    
    public static final String requestAddonInit(String serialNO, String transType, String roomNo) {
        // Sends an empty string in the board-name slot; every other device field comes from
        // Build.DEVICE or DeviceInfo, and the request number is generated for this call.
        return addonInit(currentNoTrans(), serialNO, transType, roomNo, Build.DEVICE, DeviceInfo.getProductName(),
                "", DeviceInfo.getManufacturerProduct(), DeviceInfo.getOsName(), DeviceInfo.getSdkVersion(),
                DeviceInfo.getRadioVersion(), DeviceInfo.getVersionName(), DeviceInfo.getLocale());
    }

    private native static String addonInit(String requestNo, String serialNO, String transType,
                                           String roomNo, String deviceName, String deviceModel, String boardName,
                                           String cpuBrand, String osVersion, String sdkVersion, String radioVersion,
                                           String versionName, String locale);

    public native static String getTsmServerSwitchUrl();
    public native static String getTsmSwitchUrlSuffix();
    public native static String getWalletServerSwitchUrl();
    public native static String getWalletSwitchUrlSuffix();
    public native static String getScaServerSwitchUrl();
    public native static String getScaSwitchUrlSuffix();

    public native static String makeSessionKey();

    public native static boolean initPushSessionKey(String requestNo, String sessionKey);

    public synchronized native static String decryptPushResponse(String responseJson);

    // CHECKSTYLE:OFF
    public static final String requestAddonInfoCompare(String tsmMobile,
                                                       String transType,
                                                       String mchntCd,
                                                       String payInstitution,
                                                       String invoke) {
        // CHECKSTYLE:ON
        return addonInfoCompareMessage(currentNoTrans(), Build.DEVICE, DeviceInfo.getProductName(),
                "", DeviceInfo.getManufacturerProduct(), DeviceInfo.getOsName(),
                DeviceInfo.getSdkVersion(), DeviceInfo.getRadioVersion(), tsmMobile,
                transType, mchntCd, payInstitution, invoke, DeviceInfo.getLocale());
    }

    private native static String addonSeAppListMessage(String requestNo, String seId, String appType,
            String cardType, String versionName, String extra1, String extra2, String locale);

    private native static String addonQuerySeIdMessage(String requestNo, String seId, String versionName,
            String locale);

    /**
     * 应用列表同步
     */
    public static final String requestAddonSeAppListInquiry(String seId, String appType,
            String cardType, String extra1, String extra2) {
        // Adds a fresh request number, the app version name and the locale to the caller's query
        // for the SE app list.
        return addonSeAppListMessage(currentNoTrans(), seId, appType,
                cardType, DeviceInfo.getVersionName(), extra1, extra2, DeviceInfo.getLocale());
    }

    public static final String requestAddonQuerySeId(String extra1) {
        // CHECKSTYLE:ON
        return addonQuerySeIdMessage(currentNoTrans(), extra1, DeviceInfo.getVersionName(), DeviceInfo.getLocale());
    }

    private native static String addonPushInit(String pushServerUrl, String regId, String packageName);
    public static final String requestAddonPushInit(String pushServerUrl, String regId, String packageName) {
        // Forwards its arguments unchanged; this builder gets no request number or locale.
        return addonPushInit(pushServerUrl, regId, packageName);
    }

    private native static String remoteCallback(String appType, String cardType, String issue, String seId, String txnNo, String mchNtId, String reqIns, String login, String uid, String appId, String locale);
    public final static String remoteApduTaskCallback(String appType, String cardType, String issue, String seId, String txnNo, String mchNtId, String reqIns, String login, String uid, String appId) {
        // Appends the device locale as the last native argument; every other argument keeps its
        // position.
        return remoteCallback(appType, cardType, issue, seId, txnNo, mchNtId, reqIns, login, uid, appId, DeviceInfo.getLocale());
    }

    private native static String apduTask(String appInstId, String tsmURL, String seId, String txnNo, String[] apduList, String pubKeyServer, String locale);
    public static final String requestApduTask(String[] params, String tsmURL, String seId, String txnNo, String appInstId, String pubKeyServer) {
        // Reorders the arguments for the native call: appInstId moves to the front, params goes in
        // the apduList slot, and the locale is added at the end.
        return apduTask(appInstId, tsmURL, seId, txnNo, params, pubKeyServer, DeviceInfo.getLocale());
    }

    public static native String getSubjectRegex();

    private native static String addonInfoCompareMessage(String requestNo, String deviceName,
            String deviceModel, String cpuBrand, String boardName, String osVersion, String sdkVersion,
            String radioVersion, String tsmMobile, String transType, String mchNtId, String reqInsCode, String roomNo, String locale);

    public static native String addonRequestAppealUrl(String seId, String tsmURL);

    public static String requestAppealUrl(String seId, String tsmURL) {
        // Forwards its arguments unchanged to the native appeal URL builder.
        return addonRequestAppealUrl(seId, tsmURL);
    }
}
