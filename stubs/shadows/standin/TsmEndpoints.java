/*
 * The stand-in server's TSM endpoints. URL configs: tsmswitch/cur_domain.json, scaswitch/domain.json,
 * walletswitch/sjson, each naming this server under its host name DOMAIN_HOST (the native stand-in's
 * built-in defaults use 127.0.0.1) and signed with the server's key (StandInKeys).
 */
package standin;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TsmEndpoints {
    /** The host name the server's URL configs give for its domains. */
    public static final String DOMAIN_HOST = "localhost";
    private static final Gson GSON = new Gson();
    private static boolean registered;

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

    private static byte[] sha256(String s) {
        try {
            return java.security.MessageDigest.getInstance("SHA-256").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
