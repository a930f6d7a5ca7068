/*
 * Stand-in endpoints for the tsmservice screens (area tsmservice-ui):
 * - the SCA face-check server under sca/: base/mobile/acquire/biosninfo issues a face SN to the calling
 *   merchant and user; base/mobile/facecheck opens the sealed data (eSCP), checks the photo token that the
 *   face-collection server issued for that SN, the ID number's check digit and the identity the server
 *   keeps for the user (first verified identity; another one needs an appeal: 4045 with a session code;
 *   a face-only check for a user with none on record: 1003); base/mobile/query/appealurl turns a session
 *   code into the appeal page, which links back to the back URL it was given;
 * - the wallet's quick-pass fund pages under wallet/webV3/activity/cloudQuickPay/html/, which open the SE id
 *   parameters (seid RSA, seidNat SM2) and show the SE id;
 * - the real-name protocol page protocol/res/unionpay/rnasaMiPay.html.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ScreensEndpoints {

    public static final String WALLET_PAGES = "wallet/webV3/activity/cloudQuickPay/html/";
    public static final String PROTOCOL_PAGE = "protocol/res/unionpay/rnasaMiPay.html";
    public static final String SCA = "sca/base/mobile/";
    /** The key that the SCA server shares with the native library for sealed data (eSCP). */
    public static final byte[] SCA_KEY = StandInKeys.keyFrom("sca|face-check");
    private static AsymmetricCipherKeyPair walletSm2;
    private static final Gson GSON = new Gson();
    /** Face SN to "merchant|user"; session code to "user"; user to the verified "name|id". */
    private static final Map<String, String> SNS = new ConcurrentHashMap<>();
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    public static final Map<String, String> IDENTITIES = new ConcurrentHashMap<>();
    private static boolean registered;

    private ScreensEndpoints() {
    }

    public static synchronized ECPublicKeyParameters walletSm2Public() {
        if (walletSm2 == null) {
            walletSm2 = SmCrypto.newSm2KeyPair();
        }
        return (ECPublicKeyParameters) walletSm2.getPublic();
    }

    public static synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;
        StandInServer.register(WALLET_PAGES + "money.html", r -> seIdPage("Quick-pass fund", r));
        StandInServer.register(WALLET_PAGES + "withdrawalRecord.html", r -> seIdPage("Withdrawal records", r));
        StandInServer.register(WALLET_PAGES + "activities.html", r -> html(200, "Activities", "<p>Current activities</p>"));
        StandInServer.register(PROTOCOL_PAGE, r -> html(200, "Face information agreement",
                "<p>The face image is used only to check the identity of the card holder.</p>"));
        StandInServer.register(SCA + "acquire/biosninfo", ScreensEndpoints::faceSn);
        StandInServer.register(SCA + "facecheck", ScreensEndpoints::faceCheck);
        StandInServer.register(SCA + "query/appealurl", ScreensEndpoints::appealUrl);
        StandInServer.register("sca/appeal.html", ScreensEndpoints::appealPage);
    }

    private static StandInServer.Response sca(String code, String msg, Object... more) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultCode", code);
        m.put("resultMsg", msg);
        for (int i = 0; i < more.length; i += 2) {
            m.put((String) more[i], more[i + 1]);
        }
        return StandInServer.Response.text(200, GSON.toJson(m));
    }

    private static String caller(StandInServer.Request r) {
        String merchant = r.header("x-smps-callerid");
        String user = r.header("x-tsm-openid");
        return merchant == null || merchant.isEmpty() || user == null || user.isEmpty() ? null : merchant + "|" + user;
    }

    private static StandInServer.Response faceSn(StandInServer.Request r) {
        String caller = caller(r);
        if (caller == null) {
            return sca("4001", "merchant or user missing");
        }
        String sn = StandInKeys.hex(StandInKeys.randomKey());
        SNS.put(sn, caller);
        return sca("0000", "success", "bioSn", sn, "actionGroup", "1100", "bioMaxRetryTimes", 3, "soundSwitch", "1");
    }

    private static StandInServer.Response faceCheck(StandInServer.Request r) {
        JsonObject body = JsonParser.parseString(r.bodyText()).getAsJsonObject();
        String sn = str(body, "faceRequestId");
        String caller = caller(r);
        if (sn == null || caller == null || !caller.equals(SNS.get(sn))) {
            return sca("4001", "unknown face request");
        }
        String plain;
        try {
            plain = new String(StandInKeys.decrypt(SCA_KEY, StandInKeys.unhex(str(body, "name"))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return sca("4002", "sealed data unreadable");
        }
        String[] parts = plain.split("\\|", -1);
        String token = parts[parts.length - 1];
        if (token.isEmpty() || !token.equals(FaceEndpoints.PHOTO_TOKENS.get(sn))) {
            return sca("4060", "face check failed");
        }
        String user = caller.substring(caller.indexOf('|') + 1);
        String known = IDENTITIES.get(user);
        if (parts.length < 3) {
            if (known == null) {
                return sca("1003", "no real name on record");
            }
        } else {
            String identity = parts[0].trim() + "|" + parts[1].trim();
            if (parts[0].trim().isEmpty() || !validId(parts[1].trim())) {
                return sca("4061", "name and ID number do not match");
            }
            if (known != null && !known.equals(identity)) {
                String session = StandInKeys.hex(StandInKeys.randomKey());
                SESSIONS.put(session, user);
                Map<String, String> reserved = new HashMap<>();
                reserved.put("sessionCode", session);
                return sca("4045", "another identity is on record", "reserved", reserved);
            }
            IDENTITIES.put(user, identity);
        }
        SNS.remove(sn);
        return sca("0000", "success");
    }

    private static StandInServer.Response appealUrl(StandInServer.Request r) {
        JsonObject body = JsonParser.parseString(r.bodyText()).getAsJsonObject();
        String session;
        try {
            session = new String(StandInKeys.decrypt(SCA_KEY, StandInKeys.unhex(str(body, "seId"))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return sca("4002", "sealed data unreadable");
        }
        if (!SESSIONS.containsKey(session)) {
            return sca("4001", "unknown session");
        }
        String back = str(body, "url");
        return sca("0000", "success", "appealUrl", StandInServer.baseUrl() + "sca/appeal.html?session=" + session
                + "&back=" + enc(back == null ? "" : back));
    }

    private static StandInServer.Response appealPage(StandInServer.Request r) {
        Map<String, String> q = query(r.query);
        if (!SESSIONS.containsKey(String.valueOf(q.get("session")))) {
            return html(404, "Appeal", "<p>Unknown appeal</p>");
        }
        return html(200, "Appeal", "<p>Your appeal was received.</p><a href=\"" + q.get("back") + "\">Back</a>");
    }

    /** Money and withdrawal pages belong to one SE: the parameters must open to the same SE id. */
    private static StandInServer.Response seIdPage(String title, StandInServer.Request r) {
        Map<String, String> q = query(r.query);
        String rsa = null;
        String sm2 = null;
        try {
            if (q.containsKey("seid")) {
                rsa = new String(StandInKeys.rsaDecrypt(StandInKeys.unhex(q.get("seid"))), StandardCharsets.UTF_8);
            }
            if (q.containsKey("seidNat")) {
                synchronized (ScreensEndpoints.class) {
                    sm2 = SmCrypto.sm2Decrypt((ECPrivateKeyParameters) walletSm2.getPrivate(), q.get("seidNat"));
                }
            }
        } catch (Exception e) {
            return html(400, title, "<p>SE id unreadable</p>");
        }
        String seId = rsa != null ? rsa : sm2;
        if (seId == null || (rsa != null && sm2 != null && !rsa.equals(sm2))) {
            return html(400, title, "<p>No SE id in the request</p>");
        }
        return html(200, title, "<p>SE " + seId.replace("<", "&lt;") + "</p>");
    }

    /** 18 characters: 17 digits and the ISO 7064 MOD 11-2 check character. */
    private static boolean validId(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static StandInServer.Response html(int status, String title, String body) {
        String text = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body
                + "</body></html>";
        return new StandInServer.Response(status, text.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                map.put(eq < 0 ? pair : pair.substring(0, eq),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }
}
