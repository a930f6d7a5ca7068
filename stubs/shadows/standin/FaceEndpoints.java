/*
 * Stand-in for the face-collection server (bio-auth SDK endpoints under bioauth/open/sdk/): key
 * exchange, device-risk parameters, liveness parameters, device-risk analysis, the anti-hack
 * check and the video upload. Every exchange is sealed as the client's native library seals it: the client's temporary
 * key comes RSA-sealed for this server, data travels AES-GCM sealed with that key until the session
 * key is in place, and each answer is signed with SHA-256(transDtTm + transSeq + code).
 */
package standin;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

public final class FaceEndpoints {
    public static final String BASE = "bioauth/open/sdk/";

    /** What the server hands out; tests and runs may change them. */
    public static volatile String devFuncSwitch = System.getProperty("standin.face.devRisk", "0");
    public static volatile String livenessMotions = "1100";
    public static volatile String maxRetries = "3";
    public static volatile int tokenAgeSeconds = 600;

    private static final KeyPair RSA = rsa();
    private static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();
    /** The last session key issued for each client temporary key. */
    private static final Map<String, byte[]> CLIENT_KEYS = new ConcurrentHashMap<>();
    /** Per order: the photo token issued and the last report received; per device: its last data. */
    public static final Map<String, String> PHOTO_TOKENS = new ConcurrentHashMap<>();
    public static final Map<String, JSONObject> REPORTS = new ConcurrentHashMap<>();
    /** Per order: the video uploaded. */
    public static final Map<String, byte[]> VIDEOS = new ConcurrentHashMap<>();
    private static boolean registered;

    private static final class Session {
        final byte[] key;
        final long expires;

        Session(byte[] key, long expires) {
            this.key = key;
            this.expires = expires;
        }
    }

    private interface DataHandler {
        JSONObject handle(JSONObject data, String host) throws Exception;
    }

    private FaceEndpoints() {
    }

    public static synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;
        StandInServer.register(BASE + "getkey", FaceEndpoints::keyExchange);
        StandInServer.register(BASE + "devRiskParamDownload", sealed(FaceEndpoints::devRiskParams));
        StandInServer.register(BASE + "paramDownload", sealed(FaceEndpoints::liveParams));
        StandInServer.register(BASE + "devRiskAnalyze", sealed(FaceEndpoints::devRiskAnalyze));
        StandInServer.register(BASE + "antiHack", sealed(FaceEndpoints::antiHack));
        StandInServer.register(BASE + "checkVideo", sealed(FaceEndpoints::checkVideo));
    }

    /** Drops every session, as a server restart would: the next request gets HTTP 403. */
    public static void expireSessions() {
        SESSIONS.clear();
    }

    private static StandInServer.Response keyExchange(StandInServer.Request request) throws Exception {
        JSONObject body = new JSONObject(request.bodyText());
        byte[] tempKey = openKey(Base64.getDecoder().decode(body.getString("key")));
        byte[] sealed = Base64.getDecoder().decode(body.getString("data"));
        byte[] key = tempKey;
        String plain = tryDecrypt(tempKey, sealed);
        if (plain == null && CLIENT_KEYS.containsKey(StandInKeys.hex(tempKey))) {
            key = CLIENT_KEYS.get(StandInKeys.hex(tempKey));
            plain = tryDecrypt(key, sealed);
        }
        if (plain == null) {
            return StandInServer.Response.text(200, "{\"code\":\"6001\",\"msg\":\"密钥无法解开\"}");
        }
        JSONObject data = new JSONObject(plain);
        JSONObject answer = new JSONObject();
        String code = "0000";
        if (data.optString("appId").isEmpty() || data.optString("devCode").isEmpty()) {
            code = "6002";
        } else {
            String sessionKey = StandInKeys.hex(StandInKeys.randomKey());
            String token = StandInKeys.hex(StandInKeys.randomKey());
            SESSIONS.put(token, new Session(StandInKeys.unhex(sessionKey), System.currentTimeMillis() + tokenAgeSeconds * 1000L));
            CLIENT_KEYS.put(StandInKeys.hex(tempKey), StandInKeys.unhex(sessionKey));
            answer.put("skey", sessionKey).put("token", token).put("tokenAge", tokenAgeSeconds)
                    .put("picKey", StandInKeys.hex(StandInKeys.randomKey()).substring(0, 16)).put("domainName", request.header("host"));
        }
        return answer(key, data, code, code.equals("0000") ? "成功" : "密钥交换参数不全", answer);
    }

    private static StandInServer.Handler sealed(DataHandler handler) {
        return request -> {
            Session session = SESSIONS.get(String.valueOf(request.header("token")));
            if (session == null || session.expires < System.currentTimeMillis()) {
                return StandInServer.Response.text(403, "");
            }
            JSONObject body = new JSONObject(request.bodyText());
            String plain = tryDecrypt(session.key, Base64.getDecoder().decode(body.getString("data")));
            if (plain == null) {
                return StandInServer.Response.text(200, "{\"code\":\"6001\",\"msg\":\"报文无法解开\"}");
            }
            JSONObject data = new JSONObject(plain);
            JSONObject result = handler.handle(data, request.header("host"));
            String code = result.optString("code", "0000");
            String msg = result.optString("msg", "成功");
            result.remove("code");
            result.remove("msg");
            return answer(session.key, data, code, msg, result);
        };
    }

    private static JSONObject devRiskParams(JSONObject data, String host) throws Exception {
        return new JSONObject().put("devFuncSwitch", devFuncSwitch).put("timeout", "3000")
                .put("backCollectSwitch", "0").put("infoCollectCtl", "")
                .put("config", "{\"appType\":\"" + data.optString("appType") + "\"}");
    }

    private static JSONObject liveParams(JSONObject data, String host) throws Exception {
        if (data.optString("orderId").isEmpty()) {
            return new JSONObject().put("code", "1001").put("msg", "订单号为空");
        }
        return new JSONObject().put("livenessMotions", livenessMotions).put("maxLivnessRetries", maxRetries)
                .put("isSoundOff", "0").put("faceCollectMode", "0").put("warmPromptString", "请正对屏幕，保持光线充足");
    }

    private static JSONObject devRiskAnalyze(JSONObject data, String host) throws Exception {
        if (data.optString("devData").isEmpty()) {
            return new JSONObject().put("code", "1002").put("msg", "设备数据为空");
        }
        // the risk label: the device is known when the same device id came with this order before
        String label = REPORTS.containsKey("dev:" + data.optString("xDeviceId")) ? "known" : "new";
        REPORTS.put("dev:" + data.optString("xDeviceId"), data);
        return new JSONObject().put("devData", label);
    }

    /**
     * A report with a sign is a success: the sign must be the Base64 of the digest that the engine
     * computed over hackParames. Without a sign it is a failure or cancel report.
     */
    private static JSONObject antiHack(JSONObject data, String host) throws Exception {
        String orderId = data.optString("orderId");
        REPORTS.put(orderId, data);
        String sign = data.optString("sign");
        if (sign.isEmpty()) {
            return new JSONObject();
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(
                data.optString("hackParames").getBytes(StandardCharsets.UTF_8));
        if (!Base64.getEncoder().encodeToString(digest).equals(sign)) {
            return new JSONObject().put("code", "2001").put("msg", "防劫持校验失败");
        }
        String photoToken = StandInKeys.hex(StandInKeys.randomKey());
        PHOTO_TOKENS.put(orderId, photoToken);
        return new JSONObject().put("photoToken", photoToken);
    }

    private static JSONObject checkVideo(JSONObject data, String host) throws Exception {
        byte[] video = Base64.getDecoder().decode(data.optString("video"));
        if (video.length == 0 || data.optString("orderId").isEmpty()) {
            return new JSONObject().put("code", "1003").put("msg", "视频或订单号为空");
        }
        VIDEOS.put(data.optString("orderId"), video);
        return new JSONObject();
    }

    private static StandInServer.Response answer(byte[] key, JSONObject request, String code, String msg,
                                                 JSONObject data) throws Exception {
        JSONObject out = new JSONObject().put("code", code).put("msg", msg)
                .put("sign", StandInKeys.hex(MessageDigest.getInstance("SHA-256").digest(
                        (request.optString("transDtTm") + request.optString("transSeq") + code)
                                .getBytes(StandardCharsets.UTF_8))));
        if (code.equals("0000")) {
            out.put("data", Base64.getEncoder().encodeToString(StandInKeys.encrypt(key, data.toString().getBytes(StandardCharsets.UTF_8))));
        }
        return StandInServer.Response.text(200, out.toString());
    }

    // --- the crypto both ends share (client side in the native stand-in) ---

    public static byte[] sealKey(byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, RSA.getPublic());
        return cipher.doFinal(key);
    }

    private static byte[] openKey(byte[] sealed) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        cipher.init(Cipher.DECRYPT_MODE, RSA.getPrivate());
        return cipher.doFinal(sealed);
    }

    private static String tryDecrypt(byte[] key, byte[] data) {
        try {
            return new String(StandInKeys.decrypt(key, data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static KeyPair rsa() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
