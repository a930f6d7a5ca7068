/*
 * Stand-in for the payment gateway of the payment screens (com.unionpay.uppay.PayActivity and
 * com.unionpay.mobile.pay.*): the signed domain config and the JSON gateway under "pay/". It holds
 * the gateway's SM2 key pair and the transport key it shares with the native stand-in
 * (shadows/ShadowPayJniInterface), one session per init (sid, session key, order) and the orders
 * by tn. Every answer is built from the request and that state.
 */
package standin;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.util.encoders.Hex;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PayEndpoints {

    public static final String ROOT = "pay";
    /** The key that requests use before the gateway has given a session key. */
    public static final byte[] TRANSPORT_KEY =
            Arrays.copyOf(Hex.decode(SmCrypto.sm3Hex("entryexpro-stand-in-transport")), 16);
    private static final AsymmetricCipherKeyPair SERVER_KEY = SmCrypto.newSm2KeyPair();

    /** What the gateway keeps per order. Tests may change a field before the order is used. */
    public static final class Order {
        public final String tn;
        public final long amount;
        /** cashier_desk_mode: "1" cashier, "2" straight to the pay app. */
        public String cashierMode = "1";
        public String status = "unpaid";

        Order(String tn) {
            this.tn = tn;
            // the last six digits of the order number are its amount in fen
            this.amount = Long.parseLong(tn.substring(Math.max(0, tn.length() - 6)));
        }
    }

    static final class Session {
        final String sid;
        final byte[] key = SmCrypto.randomKey();
        final Order order;

        Session(String sid, Order order) {
            this.sid = sid;
            this.order = order;
        }
    }

    /** Title background and text colour per SE pay carrier type (02 Samsung, 25 Mi, ...). */
    static final Map<String, String[]> SE_COLOURS = Map.of(
            "02", new String[] {"#FF3F4C6E", "#FFFAFAFA"},
            "04", new String[] {"#FFFFFFFF", "#FF007FEF"},
            "25", new String[] {"#FFFFFFFF", "#FFFF6700"},
            "27", new String[] {"#FFFFFFFF", "#FF1A8CED"},
            "33", new String[] {"#FFFFFFFF", "#FF4570FF"});
    static final String[] IMAGES = {"upmp_sp_02_title", "upmp_sp_02_loading", "upmp_sp_04_title",
            "upmp_sp_04_loading", "upmp_sp_27_title", "upmp_sp_27_loading", "upmp_sp_33_title", "upmp_sp_33_loading"};
    public static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();
    private static volatile boolean registered;

    private PayEndpoints() {
    }

    public static ECPublicKeyParameters publicKey() {
        return (ECPublicKeyParameters) SERVER_KEY.getPublic();
    }

    private static ECPrivateKeyParameters privateKey() {
        return (ECPrivateKeyParameters) SERVER_KEY.getPrivate();
    }

    public static synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;
        StandInServer.register(ROOT + "/domain", PayEndpoints::domain);
        StandInServer.register(ROOT + "/app/mobile/json", PayEndpoints::gateway);
        for (String name : IMAGES) {
            StandInServer.register(ROOT + "/img/" + name + ".png", PayEndpoints::image);
        }
    }

    /** The order for a tn: digits only, its amount in the last six. */
    public static Order order(String tn) {
        if (tn == null || !tn.matches("[0-9]{6,32}")) {
            return null;
        }
        return ORDERS.computeIfAbsent(tn, Order::new);
    }

    private static StandInServer.Response answer(byte[] key, String resp, String msg, JSONObject params)
            throws Exception {
        JSONObject json = new JSONObject().put("resp", resp);
        if (msg != null) {
            json.put("msg", msg);
        }
        if (params != null) {
            json.put("params", params);
        }
        return StandInServer.Response.text(200, SmCrypto.sm4Encrypt(key, json.toString()));
    }

    /** The command the client masks in the query: hex of cmd XOR "cmdcmd...". */
    static String command(String query) {
        if (query == null) {
            return "";
        }
        byte[] masked = Hex.decode(query.split("&")[0]);
        byte[] key = "cmd".getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < masked.length; i++) {
            masked[i] ^= key[i % 3];
        }
        return new String(masked, StandardCharsets.US_ASCII);
    }

    /** The domain config: the gateway address, signed with SM2 over SM3(configs + tn). */
    static StandInServer.Response domain(StandInServer.Request request) throws Exception {
        JSONObject msg = new JSONObject(SmCrypto.sm4Decrypt(TRANSPORT_KEY, request.bodyText()));
        JSONObject params = msg.getJSONObject("params");
        String tnHex = SmCrypto.sm2Decrypt(privateKey(), params.getString("tn"));
        String tn = new String(Hex.decode(tnHex), StandardCharsets.UTF_8);
        if (order(tn) == null) {
            return answer(TRANSPORT_KEY, "01", "order " + tn + " unknown", null);
        }
        String configs = new JSONObject()
                .put("app_server", StandInServer.baseUrl() + ROOT)
                .put("domain_regular_android", "127\\.0\\.0\\.1")
                .toString();
        JSONObject out = new JSONObject()
                .put("configs", Base64.getEncoder().encodeToString(configs.getBytes(StandardCharsets.UTF_8)))
                .put("sign", SmCrypto.sm2Sign(privateKey(), SmCrypto.sm3Hex(configs + tn)));
        return answer(TRANSPORT_KEY, "00", null, out);
    }

    static StandInServer.Response gateway(StandInServer.Request request) throws Exception {
        String cmd = command(request.query);
        if ("init".equals(cmd)) {
            return init(request);
        }
        Session session = request.header("sid") == null ? null : SESSIONS.get(request.header("sid"));
        if (session == null) {
            return StandInServer.Response.text(401, "");
        }
        JSONObject msg = new JSONObject(SmCrypto.sm4Decrypt(session.key, request.bodyText()));
        JSONObject params = msg.optJSONObject("params");
        params = params == null ? new JSONObject() : params;
        switch (msg.optString("cmd", cmd)) {
            case "getsource":
                return getsource(session, params);
            default:
                return answer(session.key, "01", "unknown command " + msg.optString("cmd", cmd), null);
        }
    }

    /** The SE pay UI of the carrier the client asks for: its colours and the logos on this server. */
    static StandInServer.Response getsource(Session session, JSONObject params) throws Exception {
        String carrier = params.optString("carrier_tp");
        String[] colours = SE_COLOURS.get(carrier);
        if (colours == null) {
            return answer(session.key, "01", "carrier " + carrier + " unknown", null);
        }
        String img = StandInServer.baseUrl() + ROOT + "/img/";
        JSONObject conf = new JSONObject()
                .put("backGroundColor", colours[0])
                .put("textColor", colours[1])
                .put("titleLogo", img + "upmp_sp_" + carrier + "_title.png")
                .put("loadingLogo", img + "upmp_sp_" + carrier + "_loading.png");
        return answer(session.key, "00", null, new JSONObject().put("se_pay_ui_conf", conf));
    }

    /** The logos, served from the app's own placeholder images. */
    static StandInServer.Response image(StandInServer.Request request) throws Exception {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        java.nio.file.Path file = java.nio.file.Paths.get("src/main/res/drawable-xhdpi", name);
        if (!java.nio.file.Files.exists(file)) {
            return StandInServer.Response.text(404, "");
        }
        return new StandInServer.Response(200, java.nio.file.Files.readAllBytes(file), "image/png");
    }

    /** init: the init key comes SM2-encrypted in "secret"; the answer gives sid and session key. */
    static StandInServer.Response init(StandInServer.Request request) throws Exception {
        byte[] initKey = Hex.decode(SmCrypto.sm2Decrypt(privateKey(), request.header("secret")));
        JSONObject params = new JSONObject(SmCrypto.sm4Decrypt(initKey, request.bodyText())).getJSONObject("params");
        Order order = order(params.optString("tn"));
        if (order == null) {
            return answer(initKey, "01", "订单错误", null);
        }
        Session session = new Session(Long.toHexString(SmCrypto.RANDOM.nextLong()), order);
        SESSIONS.put(session.sid, session);
        JSONObject out = new JSONObject()
                .put("sid", session.sid)
                .put("secret", SmCrypto.sm4Encrypt(initKey, Hex.toHexString(session.key)))
                .put("cashier_desk_mode", order.cashierMode)
                .put("order_amount", String.valueOf(order.amount))
                .put("logo_url_prefix", StandInServer.baseUrl() + ROOT + "/img/")
                .put("img_prefix", StandInServer.baseUrl() + ROOT + "/cashier/")
                .put("shence_data_flag", "0");
        return answer(initKey, "00", null, out);
    }
}
