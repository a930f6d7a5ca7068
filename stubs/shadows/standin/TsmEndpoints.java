/*
 * The stand-in server's TSM endpoints.
 * - URL configs: tsmswitch/cur_domain.json, scaswitch/domain.json, walletswitch/sjson, each naming this
 *   server under its host name DOMAIN_HOST (the native stand-in's built-in defaults use 127.0.0.1) and
 *   signed with the server's key (StandInKeys).
 * - TSM server (tsm/): fullkeyexchange hands out a session (id and key) under the client's key; every
 *   other request carries the session id and is encrypted with its key (an unknown session gets 401).
 *   The server keeps the SEs it has seen (SE id per CPLC or trust id), their virtual cards, and a first
 *   synchronisation task per new SE that the info compare hands out and apdutaskexecute completes.
 * - Push server (push/android/): init, transactions (encrypted with the key of the SE id, token and tag),
 *   messages; a tag equal to the token's last update tag gets 304.
 * - init accepts a host app that the setting standin.callers (package:SHA-1 of its certificate, comma
 *   separated) holds; without the setting, any app that names itself and its hash.
 * - Client update (tsmres/update.apk): offered in the init answer when the setting standin.latestVersion
 *   names a version other than the caller's.
 */
package standin;

import com.google.gson.Gson;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TsmEndpoints {
    /** The host name the server's URL configs give for its domains. */
    public static final String DOMAIN_HOST = "localhost";
    private static final Gson GSON = new Gson();
    private static boolean registered;

    private static final Map<String, byte[]> SESSIONS = new ConcurrentHashMap<>();
    /** SE id per CPLC or trust id. */
    private static final Map<String, String> SE_IDS = new ConcurrentHashMap<>();
    /** SEs whose first synchronisation task is still open: task id -> SE id. */
    private static final Map<String, String> OPEN_TASKS = new ConcurrentHashMap<>();
    private static final Map<String, List<Map<String, Object>>> CARDS = new ConcurrentHashMap<>();
    /** SE id per card token (mpanId). */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static int serial;

    /** A TSM request after decryption, and what the handler answers. */
    private interface TsmHandler {
        Map<String, Object> handle(JsonObject request);
    }

    private TsmEndpoints() {
    }

    public static synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;
        StandInServer.register("tsmswitch/cur_domain.json", r -> domainConfig(r, "tsm"));
        StandInServer.register("scaswitch/domain.json", r -> domainConfig(r, "sap"));
        StandInServer.register("walletswitch/sjson", TsmEndpoints::walletConfig);
        StandInServer.register("tsm/fullkeyexchange", TsmEndpoints::keyExchange);
        tsm("tsm/ese/widget/init", TsmEndpoints::init);
        tsm("tsm/ese/widget/seinfocompare", TsmEndpoints::infoCompare);
        tsm("tsm/ese/widget/apdutaskexecute", TsmEndpoints::apduTask);
        tsm("tsm/unite/widget/querympanlist", TsmEndpoints::cardList);
        tsm("tsm/unite/widget/querySeId", TsmEndpoints::querySeId);
        StandInServer.register("push/android/init", TsmEndpoints::pushInit);
        StandInServer.register("push/android/transactions", r -> pushDetails(r, "transactionDetails"));
        StandInServer.register("push/android/messages", r -> pushDetails(r, "messageDetails"));
        StandInServer.register("tsmres/update.apk", r -> new StandInServer.Response(200,
                updatePackage(r.query == null ? "" : r.query.replaceFirst("^v=", "")), "application/vnd.android.package-archive"));
    }

    /** Forgets every TSM session, as a server restart does: the next request gets 401. */
    public static void dropSessions() {
        SESSIONS.clear();
    }

    /** The key that encrypts push replies: derived from the push pin (trust id + token id) and tag. */
    public static byte[] pushKey(String pin, String tag) {
        return StandInKeys.keyFrom("push|" + pin + "|" + tag);
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /** This server's address under DOMAIN_HOST, on the port the request came in on. */
    private static String domainUrl(StandInServer.Request r) {
        String host = r.header("Host");
        String port = host != null && host.contains(":") ? host.substring(host.lastIndexOf(':') + 1) : "" + StandInServer.port();
        return "http://" + DOMAIN_HOST + ":" + port + "/";
    }

    private static String subjectRegex() {
        return ".*CN=" + DOMAIN_HOST.replace(".", "\\.") + "(,.*|$)";
    }

    /** {config, sign, signNSA}: config names the main domain and the switch domain. */
    private static StandInServer.Response domainConfig(StandInServer.Request r, String mainDomain) {
        String url = domainUrl(r);
        String config = GSON.toJson(map(
                "subjects", map("iOS", subjectRegex(), "android", subjectRegex()),
                "domains", Arrays.asList(map("domain", mainDomain, "domainMapping", url),
                        map("domain", "switch", "domainMapping", url))));
        return StandInServer.Response.text(200, GSON.toJson(map("config", config,
                "sign", StandInKeys.sign(StandInKeys.hex(sha256(config))),
                "signNSA", StandInKeys.sign(StandInKeys.hex(config.getBytes(java.nio.charset.StandardCharsets.UTF_8))))));
    }

    /** {resp, msg, params{sign, domainInfos}}: "01" static domains, "02" dynamic ones, "03" the subject. */
    private static StandInServer.Response walletConfig(StandInServer.Request r) {
        String url = domainUrl(r);
        String domainInfos = GSON.toJson(map(
                "01", Collections.singletonList(map("domain", "baseStatic", "domainMapping", url)),
                "02", Collections.singletonList(map("domain", "switch", "domainMapping", url)),
                "03", Collections.singletonList(map("domain", "domainRegularAndroid", "domainMapping", subjectRegex()))));
        String sign = StandInKeys.sign(StandInKeys.hex(domainInfos.getBytes(java.nio.charset.StandardCharsets.UTF_8)).toLowerCase());
        return StandInServer.Response.text(200, GSON.toJson(map("resp", "00", "msg", "success",
                "params", map("sign", sign, "domainInfos", domainInfos))));
    }

    // ---- TSM server ----

    private static void tsm(String path, TsmHandler handler) {
        StandInServer.register(path, r -> {
            byte[] body = r.body;
            byte[] key = body.length > 16 ? SESSIONS.get(StandInKeys.hex(Arrays.copyOf(body, 16))) : null;
            if (key == null) {
                return new StandInServer.Response(401, new byte[0], "text/plain");
            }
            JsonObject request = JsonParser.parseString(new String(
                    StandInKeys.decrypt(key, Arrays.copyOfRange(body, 16, body.length)), StandardCharsets.UTF_8)).getAsJsonObject();
            String reply = GSON.toJson(map("head", head(request), "body", handler.handle(request)));
            return new StandInServer.Response(200, StandInKeys.encrypt(key, reply.getBytes(StandardCharsets.UTF_8)),
                    "application/octet-stream");
        });
    }

    private static synchronized Map<String, Object> head(JsonObject request) {
        String now = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        return map("transNoSource", text(request, "requestNo", text(request, "transNoSource", "")),
                "transTimeSource", text(request, "transTimeSource", now),
                "transNoDestination", String.format(Locale.US, "S%011d", ++serial), "transTimeDestination", now);
    }

    private static Map<String, Object> body(String code, String description, Object... fields) {
        Map<String, Object> b = map(fields);
        b.put("status", map("statusCode", code, "statusDescription", description));
        return b;
    }

    private static String text(JsonObject o, String key, String dflt) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : dflt;
    }

    private static StandInServer.Response keyExchange(StandInServer.Request r) throws GeneralSecurityException {
        JsonObject request = JsonParser.parseString(r.bodyText()).getAsJsonObject();
        byte[] clientKey = StandInKeys.rsaDecrypt(Base64.getDecoder().decode(text(request, "clientKey", "")));
        byte[] sessionId = StandInKeys.randomKey();
        byte[] sessionKey = StandInKeys.randomKey();
        SESSIONS.put(StandInKeys.hex(sessionId), sessionKey);
        byte[] both = Arrays.copyOf(sessionId, 32);
        System.arraycopy(sessionKey, 0, both, 16, 16);
        String answer = Base64.getEncoder().encodeToString(StandInKeys.encrypt(clientKey, both));
        return StandInServer.Response.text(200, GSON.toJson(map("head", head(request),
                "body", body("0000", "success", "sessionKey", answer))));
    }

    /** The caller is known by its package and certificate hash; an update is offered when one is newer. */
    private static Map<String, Object> init(JsonObject request) {
        if (text(request, "hostPackageName", "").isEmpty() || text(request, "hostHash", "").isEmpty()
                || !allowedCaller(text(request, "hostPackageName", "") + ":" + text(request, "hostHash", ""))) {
            return body("1001", "caller unknown");
        }
        Map<String, Object> b = body("0000", "success", "seIdAliasType", "07", "seProviderCcn", "com.miui.tsmclient");
        String latest = System.getProperty("standin.latestVersion");
        if (latest != null && !latest.equals(text(request, "versionName", ""))) {
            b.put("updateInfo", map("updateStatus", "1", "autoUpdate", "1",
                    "downloadUrl", StandInServer.baseUrl() + "tsmres/update.apk?v=" + latest,
                    "updateDescription", new String[]{"version " + latest},
                    "clientDigest", StandInKeys.hex(sha1(updatePackage(latest)))));
        }
        return b;
    }

    /** The setting standin.callers, when given, is the whitelist of host apps (package:SHA-1 of the certificate). */
    private static boolean allowedCaller(String caller) {
        String callers = System.getProperty("standin.callers");
        return callers == null || Arrays.asList(callers.toUpperCase(Locale.ROOT).split(",")).contains(caller.toUpperCase(Locale.ROOT));
    }

    /** The SE is named by its SE id, its CPLC (alias) or its trust id; a new one gets its sync task first. */
    private static Map<String, Object> infoCompare(JsonObject request) {
        String seId = text(request, "seId", "");
        String alias = text(request, "teeId", "").isEmpty() ? text(request, "seIdAlias", "") : text(request, "teeId", "");
        if (seId.isEmpty()) {
            if (alias.isEmpty()) {
                return body("2001", "no SE named");
            }
            seId = seIdFor(alias);
        }
        for (Map.Entry<String, String> task : OPEN_TASKS.entrySet()) {
            if (task.getValue().equals(seId)) {
                return body("0099", "continue", "seId", seId, "apduTasks",
                        Collections.singletonList(map("id", task.getKey(), "percent", 100, "blocked", true)));
            }
        }
        return body("0000", "success", "seId", seId);
    }

    /** Completes the SE's sync task; it needs no APDU from the SE, so a blank result finishes it. */
    private static Map<String, Object> apduTask(JsonObject request) {
        String seId = OPEN_TASKS.remove(text(request, "taskId", ""));
        if (seId == null) {
            return body("3001", "no such task");
        }
        return body("0090", "task done", "progress", 100);
    }

    private static Map<String, Object> cardList(JsonObject request) {
        String seId = text(request, "seId", "");
        if (seId.isEmpty() && !text(request, "teeId", "").isEmpty()) {
            seId = seIdFor(text(request, "teeId", ""));
        }
        List<Map<String, Object>> cards = CARDS.get(seId);
        if (cards == null) {
            return body("2002", "SE not known");
        }
        return body("0000", "success", "virtualCards", cards);
    }

    private static Map<String, Object> querySeId(JsonObject request) {
        String alias = text(request, "seIdAlias", "");
        return alias.isEmpty() ? body("2001", "no SE named") : body("0000", "success", "seId", seIdFor(alias));
    }

    /** The SE id for a CPLC or trust id; a new SE gets its two virtual cards and an open sync task. */
    private static synchronized String seIdFor(String alias) {
        String seId = SE_IDS.get(alias);
        if (seId != null) {
            return seId;
        }
        seId = StandInKeys.hex(sha256("se|" + alias)).substring(0, 32);
        SE_IDS.put(alias, seId);
        OPEN_TASKS.put("sync-" + seId.substring(0, 8), seId);
        List<Map<String, Object>> cards = new ArrayList<>();
        String[][] kinds = {{"01", "debit", "Bank of the Stand-in"}, {"02", "credit", "Stand-in Credit Union"}};
        for (int i = 0; i < kinds.length; i++) {
            String digits = new java.math.BigInteger(1, sha256(seId + i)).toString().substring(0, 13);
            String token = StandInKeys.hex(sha256("token|" + seId + i)).substring(0, 20);
            cards.add(map("appAid", "A000000333010101" + kinds[i][0], "appName", kinds[i][2] + " " + kinds[i][1],
                    "mpanId", token, "mpan", "628" + digits, "cardType", kinds[i][0], "issuerName", kinds[i][2],
                    "lastDigits", digits.substring(digits.length() - 4), "mpanStatus", "01", "opStatus", "00"));
            TOKENS.put(token, seId);
        }
        CARDS.put(seId, cards);
        return seId;
    }

    // ---- push server ----

    private static StandInServer.Response pushInit(StandInServer.Request r) {
        JsonObject request = JsonParser.parseString(r.bodyText()).getAsJsonObject();
        boolean known = !text(request, "hostPackageName", "").isEmpty() && !text(request, "hostHash", "").isEmpty();
        return StandInServer.Response.text(200, GSON.toJson(known ? map("respCd", "0000", "respMsg", "success")
                : map("respCd", "1001", "respMsg", "caller unknown")));
    }

    /** The token's records; transactions go out encrypted with the key of SE id + token and the tag. */
    private static StandInServer.Response pushDetails(StandInServer.Request r, String kind) {
        JsonObject request = JsonParser.parseString(r.bodyText()).getAsJsonObject();
        String token = text(request, "tokenId", "");
        String tag = text(request, "tag", "");
        String seId = TOKENS.get(token);
        if (seId == null) {
            return StandInServer.Response.text(404, "{\"respCd\":\"2003\",\"respMsg\":\"token not known\"}");
        }
        Map<String, Object> card = null;
        for (Map<String, Object> c : CARDS.get(seId)) {
            card = token.equals(c.get("mpanId")) ? c : card;
        }
        List<Map<String, Object>> records = new ArrayList<>();
        boolean transactions = "transactionDetails".equals(kind);
        for (int i = 1; i <= 2; i++) {
            String date = String.format(Locale.US, "2026120%d10%02d00", i, i * 7);
            records.add(transactions
                    ? map("transactionIdentifier", token.substring(0, 8) + "-" + i, "transactionType", "01", "tokenId", token,
                    "transactionDate", date, "currencyCode", "156", "merchantName", "Stand-in Store " + i,
                    "amount", String.valueOf(100 * i + token.charAt(0) % 10), "orderNo", "ORD" + i + token.substring(0, 6))
                    : map("msgPrior", i, "identifier", token.substring(0, 8) + "-m" + i, "windowSize", 1,
                    "expirationDate", "20271231", "content", "Card " + card.get("lastDigits") + ": notice " + i,
                    "tokenId", token, "messageDate", date));
        }
        String lastTag = (transactions ? "T" : "M") + token.substring(0, 6) + records.size();
        if (lastTag.equals(tag)) {
            return new StandInServer.Response(304, new byte[0], "application/json");
        }
        String reply = GSON.toJson(map("lastUpdatedTag", lastTag, kind, records));
        if (!transactions) {
            return StandInServer.Response.text(200, reply);
        }
        byte[] key = pushKey(seId + token, tag);
        return StandInServer.Response.text(200, Base64.getEncoder().encodeToString(
                StandInKeys.encrypt(key, reply.getBytes(StandardCharsets.UTF_8))));
    }

    /** The client package of a version: a small archive whose content names that version. */
    private static byte[] updatePackage(String version) {
        return ("PK stand-in client package, version " + version).getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] sha1(byte[] data) {
        try {
            return java.security.MessageDigest.getInstance("SHA-1").digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha256(String s) {
        try {
            return java.security.MessageDigest.getInstance("SHA-256").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
