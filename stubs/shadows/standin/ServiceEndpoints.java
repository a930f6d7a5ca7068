/*
 * The stand-in server's TSM session and caller endpoints: tsm/fullkeyexchange (the client key comes under
 * the server's public key, the session id and key go back under the client key), tsm/ese/widget/init (the
 * server accepts the calling app when the setting standin.callers, a comma list of package:SHA-1, holds its
 * package and certificate hash) and tsm/ese/widget/seinfocompare (the SE id the server keeps for a CPLC).
 * Session requests are the session id followed by the AES-GCM message; unknown sessions get 401.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public final class ServiceEndpoints {
    private static final Gson GSON = new Gson();
    private static final Map<String, byte[]> sessions = new HashMap<>();
    private static boolean registered;

    private ServiceEndpoints() {
    }

    public static synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;
        StandInServer.register("tsm/fullkeyexchange", ServiceEndpoints::keyExchange);
        StandInServer.register("tsm/ese/widget/init", r -> session(r, ServiceEndpoints::init));
        StandInServer.register("tsm/ese/widget/seinfocompare", r -> session(r, ServiceEndpoints::infoCompare));
    }

    interface SessionHandler {
        Map<String, Object> handle(JsonObject request);
    }

    private static Map<String, Object> body(String status, String description) {
        return TsmEndpoints.map("status", TsmEndpoints.map("statusCode", status, "statusDescription", description));
    }

    private static String reply(Map<String, Object> body) {
        long now = System.currentTimeMillis();
        return GSON.toJson(TsmEndpoints.map("head", TsmEndpoints.map("transNoDestination", Long.toString(now % 1000000),
                "transTimeDestination", Long.toString(now)), "body", body));
    }

    private static StandInServer.Response keyExchange(StandInServer.Request r) throws GeneralSecurityException {
        JsonObject request = JsonParser.parseString(r.bodyText()).getAsJsonObject();
        byte[] clientKey = StandInKeys.rsaDecrypt(Base64.getDecoder().decode(request.get("clientKey").getAsString()));
        byte[] id = StandInKeys.randomKey();
        byte[] key = StandInKeys.randomKey();
        synchronized (sessions) {
            sessions.put(StandInKeys.hex(id), key);
        }
        byte[] both = Arrays.copyOf(id, 32);
        System.arraycopy(key, 0, both, 16, 16);
        Map<String, Object> body = body("0000", "success");
        body.put("sessionKey", Base64.getEncoder().encodeToString(StandInKeys.encrypt(clientKey, both)));
        return StandInServer.Response.text(200, reply(body));
    }

    private static StandInServer.Response session(StandInServer.Request r, SessionHandler handler) throws GeneralSecurityException {
        byte[] key;
        synchronized (sessions) {
            key = r.body.length < 16 ? null : sessions.get(StandInKeys.hex(Arrays.copyOf(r.body, 16)));
        }
        if (key == null) {
            return new StandInServer.Response(401, new byte[0], "text/plain");
        }
        String plain = new String(StandInKeys.decrypt(key, Arrays.copyOfRange(r.body, 16, r.body.length)), StandardCharsets.UTF_8);
        String answer = reply(handler.handle(JsonParser.parseString(plain).getAsJsonObject()));
        return new StandInServer.Response(200, StandInKeys.encrypt(key, answer.getBytes(StandardCharsets.UTF_8)), "application/octet-stream");
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    /** Accepts the host app when standin.callers holds its package with this certificate hash. */
    private static Map<String, Object> init(JsonObject request) {
        String caller = text(request, "hostPackageName") + ":" + text(request, "hostHash");
        for (String allowed : System.getProperty("standin.callers", "").split(",")) {
            if (!allowed.trim().isEmpty() && allowed.trim().equalsIgnoreCase(caller)) {
                Map<String, Object> body = body("0000", "success");
                body.put("seIdAliasType", "07");
                body.put("seProviderCcn", "com.miui.tsmclient");
                return body;
            }
        }
        return body("0404", "caller not allowed: " + text(request, "hostPackageName"));
    }

    /** The SE id the server gives a secure element: derived from its CPLC, 32 hex digits. */
    private static Map<String, Object> infoCompare(JsonObject request) {
        String alias = text(request, "seIdAlias");
        String seId = text(request, "seId");
        if (seId.isEmpty() && alias.isEmpty()) {
            return body("0042", "no SE id or CPLC");
        }
        if (seId.isEmpty()) {
            try {
                seId = StandInKeys.hex(MessageDigest.getInstance("SHA-256").digest(alias.getBytes(StandardCharsets.UTF_8))).substring(0, 32);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        Map<String, Object> body = body("0000", "success");
        body.put("seId", seId);
        return body;
    }
}
