/*
 * Stand-in for the native library uptsmservice as com.unionpay.tsm.utils.UPTsmMessageFactory uses it (a
 * Robolectric shadow). URL getters give the stand-in server's addresses (its port from the setting
 * standin.port); message builders build JSON from their arguments; the URL configs are checked against the
 * stand-in server's signature and kept encrypted with a key derived from the app; the TSM session is a
 * fresh client key sent to the server under its public key, answered with a session key under that client
 * key, and then AES-GCM on every request and reply; push replies are decrypted with a key derived from the
 * push pin and tag, as the server derives it.
 */
package standin.shadows;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.unionpay.tsm.utils.UPTsmMessageFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.ScreensEndpoints;
import standin.StandInKeys;
import standin.StandInServer;
import standin.TsmEndpoints;

@Implements(UPTsmMessageFactory.class)
public class ShadowUPTsmMessageFactory {
    /** The manifest package the library is built for. */
    private static final String PACKAGE = "com.unionpay.tsmservice.mi";

    private static byte[] domainKey;
    private static byte[] clientKey;
    private static byte[] sessionId;
    private static byte[] sessionKey;
    private static byte[] pushKey;

    static String base() {
        TsmEndpoints.register();
        ScreensEndpoints.register();
        return StandInServer.baseUrl();
    }

    static String json(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return new Gson().toJson(m);
    }

    // ---- environment ----

    @Implementation
    protected static boolean initJNIEnv(Context context) {
        if (context == null || !PACKAGE.equals(context.getPackageName())) {
            return false;
        }
        domainKey = StandInKeys.keyFrom("domain|" + context.getPackageName() + "|" + Build.FINGERPRINT);
        return true;
    }

    // ---- addresses ----

    @Implementation protected static String getTsmServerUrl() { return base() + getTsmUrlSuffix(); }
    @Implementation protected static String getTsmUrlSuffix() { return "tsm/"; }
    @Implementation protected static String getTsmResourceUrl() { return base() + getTsmResUrlSuffix(); }
    @Implementation protected static String getTsmResUrlSuffix() { return "tsmres/"; }
    @Implementation protected static String getTsmServerSwitchUrl() { return base() + getTsmSwitchUrlSuffix(); }
    @Implementation protected static String getTsmSwitchUrlSuffix() { return "tsmswitch/"; }
    @Implementation protected static String getUPSCAUrl() { return base() + getScaUrlSuffix(); }
    @Implementation protected static String getScaUrlSuffix() { return "sca/"; }
    @Implementation protected static String getScaServerSwitchUrl() { return base() + getScaSwitchUrlSuffix(); }
    @Implementation protected static String getScaSwitchUrlSuffix() { return "scaswitch/"; }
    @Implementation protected static String getWalletServerUrl() { return base() + getWalletUrlSuffix(); }
    @Implementation protected static String getWalletUrlSuffix() { return "wallet/"; }
    @Implementation protected static String getWalletServerSwitchUrl() { return base() + getWalletSwitchUrlSuffix(); }
    @Implementation protected static String getWalletSwitchUrlSuffix() { return "walletswitch/"; }
    @Implementation protected static String getPushServerUrl() { return base() + "push/"; }
    @Implementation protected static String getSAServerUrl() { return base() + "sa/sa"; }
    @Implementation protected static String getSAConfigureUrl() { return base() + "sa/config"; }
    @Implementation protected static String getRealNameProtocolUrl() { return base() + "protocol/"; }

    /** The TLS subject the stand-in server's name would carry. */
    @Implementation
    protected static String getSubjectRegex() {
        return ".*CN=" + TsmEndpoints.DOMAIN_HOST.replace(".", "\\.") + "(,.*|$)";
    }

    /** The face SDK's server environment, from the setting standin.faceEnv; 1 (plain http) reaches the stand-in server. */
    @Implementation
    protected static int getFaceSDKMode() {
        return Integer.getInteger("standin.faceEnv", 1);
    }

    // ---- URL configs: signature checks and encryption at rest ----

    @Implementation
    protected static boolean checkTsmUrlInfoSign(String serverInfo, String sign) {
        return StandInKeys.verify(serverInfo, sign);
    }

    @Implementation
    protected static boolean checkScaUrlInfoSign(String serverInfo, String sign) {
        return StandInKeys.verify(serverInfo, sign);
    }

    @Implementation
    protected static boolean checkWalletUrlInfoSign(String serverInfo, String sign) {
        return StandInKeys.verify(serverInfo, sign);
    }

    @Implementation
    protected static String encryptTsmDomainInfo(String info) {
        if (info == null || domainKey == null) {
            return null;
        }
        return Base64.getEncoder().encodeToString(StandInKeys.encrypt(domainKey, info.getBytes(StandardCharsets.UTF_8)));
    }

    @Implementation
    protected static String decryptTsmDomainInfo(String info) {
        if (info == null || domainKey == null) {
            return null;
        }
        try {
            return new String(StandInKeys.decrypt(domainKey, Base64.getDecoder().decode(info)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    // ---- TSM session ----

    @Implementation
    protected static String makeSessionKey() {
        clientKey = StandInKeys.randomKey();
        sessionId = null;
        sessionKey = null;
        return StandInKeys.hex(StandInKeys.keyFrom(StandInKeys.hex(clientKey))).substring(0, 8);
    }

    @Implementation
    protected static boolean isSessionKeyInit() {
        return sessionKey != null;
    }

    @Implementation
    protected static String sessionKeyExchange(String requestNo, String locale) {
        try {
            return json("requestNo", requestNo, "locale", locale,
                    "clientKey", Base64.getEncoder().encodeToString(StandInKeys.rsaEncrypt(clientKey)));
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    /** The server's answer: the session id and key, encrypted with this side's client key. */
    @Implementation
    protected static boolean decryptSessionKey(String answer) {
        try {
            byte[] plain = StandInKeys.decrypt(clientKey, Base64.getDecoder().decode(answer));
            sessionId = Arrays.copyOf(plain, 16);
            sessionKey = Arrays.copyOfRange(plain, 16, 32);
            return true;
        } catch (GeneralSecurityException | RuntimeException e) {
            return false;
        }
    }

    /** Hex of: session id, then the request encrypted with the session key. */
    @Implementation
    protected static String encryptRequest(String request, boolean flag) {
        if (sessionKey == null || request == null) {
            return null;
        }
        return StandInKeys.hex(sessionId) + StandInKeys.hex(StandInKeys.encrypt(sessionKey, request.getBytes(StandardCharsets.UTF_8)));
    }

    @Implementation
    protected static String decryptResponse(String response, boolean flag) {
        try {
            return new String(StandInKeys.decrypt(sessionKey, StandInKeys.unhex(response)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    // ---- push ----

    @Implementation
    protected static boolean initPushSessionKey(String pin, String tag) {
        if (pin == null || pin.isEmpty() || tag == null || tag.isEmpty()) {
            pushKey = null;
            return false;
        }
        pushKey = TsmEndpoints.pushKey(pin, tag);
        return true;
    }

    @Implementation
    protected static String decryptPushResponse(String response) {
        try {
            return new String(StandInKeys.decrypt(pushKey, StandInKeys.unhex(response)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    // ---- messages, built from the arguments in the order the Java side passes them ----

    @Implementation
    protected static String addonInit(String requestNo, String packageName, String hostPackageName, String hostHash,
            String deviceName, String deviceModel, String boardName, String cpuBrand, String osVersion,
            String sdkVersion, String radioVersion, String versionName, String locale) {
        return json("requestNo", requestNo, "packageName", packageName, "hostPackageName", hostPackageName,
                "hostHash", hostHash, "deviceName", deviceName, "deviceModel", deviceModel, "boardName", boardName,
                "manufacturer", cpuBrand, "osName", osVersion, "sdkVersion", sdkVersion, "radioVersion", radioVersion,
                "versionName", versionName, "locale", locale);
    }

    @Implementation
    protected static String addonInfoCompareMessage(String requestNo, String deviceName, String deviceModel,
            String boardName, String manufacturer, String osName, String sdkVersion, String radioVersion,
            String seId, String seIdAlias, String seIdAliasType, String hostPackageName, String teeId, String locale) {
        return json("requestNo", requestNo, "deviceName", deviceName, "deviceModel", deviceModel,
                "manufacturer", manufacturer, "osName", osName, "sdkVersion", sdkVersion, "radioVersion", radioVersion,
                "seId", seId, "seIdAlias", seIdAlias, "seIdAliasType", seIdAliasType,
                "hostPackageName", hostPackageName, "teeId", teeId, "locale", locale);
    }

    @Implementation
    protected static String apduTask(String transTimeSource, String taskId, String transNoSource,
            String transNoDestination, String[] apdu, String transTimeDestination, String locale) {
        return json("transNoSource", transNoSource, "transNoDestination", transNoDestination,
                "transTimeSource", transTimeSource, "transTimeDestination", transTimeDestination,
                "apdu", apdu, "taskId", taskId, "locale", locale);
    }

    @Implementation
    protected static String addonSeAppListMessage(String requestNo, String packageName, String hostPackageName,
            String seId, String versionName, String teeId, String walletCcn, String locale) {
        return json("requestNo", requestNo, "packageName", packageName, "hostPackageName", hostPackageName,
                "seId", seId, "versionName", versionName, "teeId", teeId, "walletCcn", walletCcn, "locale", locale);
    }

    @Implementation
    protected static String addonQuerySeIdMessage(String requestNo, String seIdAlias, String versionName, String locale) {
        return json("requestNo", requestNo, "seIdAlias", seIdAlias, "versionName", versionName, "locale", locale);
    }

    @Implementation
    protected static String addonPushInit(String packageName, String hostPackageName, String hostHash) {
        return json("packageName", packageName, "hostPackageName", hostPackageName, "hostHash", hostHash);
    }

    @Implementation
    protected static String addonGetTransMessageDetails(String tokenId, String tag, String hostPackageName,
            String hostHash) {
        return json("tokenId", tokenId, "tag", tag, "hostPackageName", hostPackageName, "hostHash", hostHash);
    }

    @Implementation
    protected static String addonRequestFaceCheck(String faceRequestId, String name, String idType, String idNo,
            String bizType, String providedToken, String faceData, String model, String manufacturerProduct,
            String totalDataMb, String availableDataMb, String refId, String refType) {
        return json("faceRequestId", faceRequestId, "name", name, "idType", idType, "idNo", idNo, "bizType", bizType,
                "providedToken", providedToken, "faceData", faceData, "model", model,
                "manufacturerProduct", manufacturerProduct, "totalDataMb", totalDataMb,
                "availableDataMb", availableDataMb, "refId", refId, "refType", refType);
    }

    @Implementation
    protected static String addonRequestAppealUrl(String seId, String tsmUrl) {
        return json("seId", seId, "url", tsmUrl);
    }

    @Implementation
    protected static String addonGetCheckPhoneNumberMessages(String ip, String phone, String pkg) {
        return json("ip", ip, "phone", phone, "pkg", pkg);
    }
}
