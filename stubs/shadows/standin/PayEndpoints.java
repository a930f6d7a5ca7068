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
        /** "01" while unpaid, "00" once paid, "03" when the payment failed. */
        public String status = "01";
        /** The instalment plan the order was paid in ("" for none). */
        public volatile String instalment = "";
        /** The promotion the order was paid with ("" for none). */
        volatile String promotion = "";
        /** When the order was made. */
        final String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        /** The issuer declines its card payments: they are taken, then end failed. */
        public boolean declined;
        /** The payer is the host app's union user, who pays with bound bank cards (set by a test; standin.unionUser: every payer). */
        public boolean unionUser;
        /** The order signs a contract with its merchant (set by a test). */
        public boolean contract;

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
        /** The code the last "sms" request sent to the phone. */
        volatile String sms;

        Session(String sid, Order order) {
            this.sid = sid;
            this.order = order;
        }
    }

    /**
     * Per carrier type on the wire (10 Samsung pay, 22 Huawei pay, 25 Mi pay, ...): the SE type the
     * client knows it by, the title background and the text colour.
     */
    static final Map<String, String[]> SE_COLOURS = Map.of(
            "10", new String[] {"02", "#FF3F4C6E", "#FFFAFAFA"},
            "22", new String[] {"04", "#FFFFFFFF", "#FF007FEF"},
            "25", new String[] {"25", "#FFFFFFFF", "#FFFF6700"},
            "27", new String[] {"27", "#FFFFFFFF", "#FF1A8CED"},
            "33", new String[] {"33", "#FFFFFFFF", "#FF4570FF"});
    static final String[] IMAGES = {"upmp_unionpay_logo", "ic_bank_01020000", "upmp_sp_02_title", "upmp_sp_02_loading", "upmp_sp_04_title",
            "upmp_sp_04_loading", "upmp_sp_27_title", "upmp_sp_27_loading", "upmp_sp_33_title", "upmp_sp_33_loading"};
    /**
     * SHA-256 of the pay network app's signing certificate, as the app list gives it: the setting
     * standin.upqpHash (the one the uptsmservice stand-in pins), else the hash the client knows. The
     * bank app's is the setting standin.sign.com.bank0102.
     */
    static String unionAppSign() {
        return System.getProperty("standin.upqpHash", "5F6B3D22859624A8DE36F95D03AE2FF7581A1DAABB230C62AED9470A54414845");
    }
    /** The gateway's merchant id: the setting standin.merId, else the stand-in's own. */
    static String merId() {
        return System.getProperty("standin.merId", "100000000000001");
    }
    public static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    static final Map<String, Order> QUERIES = new ConcurrentHashMap<>();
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
        StandInServer.register(ROOT + "/wap", PayEndpoints::wap);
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
            case "getpayapplist":
                return payAppList(session, params);
            case "getpayapppromotion":
                return payAppPromotion(session, params);
            case "bankapppay":
                return bankAppPay(session, params);
            case "cashierdeskcallingapp":
                return answer(session.key, "00", null, new JSONObject());
            case "query":
                return query(session, params);
            case "getcard":
                return cards(session, params);
            case "rules":
            case "defcardrules":
                return rules(session, params);
            case "defcardpromotion":
                return answer(session.key, "00", null, new JSONObject().put("promotion", cashierPromotion(session.order)));
            case "getinstalment":
                return instalments(session, params);
            case "cardsecret":
                return answer(session.key, "00", null, new JSONObject()
                        .put("auth_id", Long.toHexString(SmCrypto.RANDOM.nextLong()))
                        .put("encrypt_key", Hex.toHexString(SmCrypto.randomKey())));
            case "getbanklimit":
                return bankLimits(session);
            case "getads":
                return answer(session.key, "00", null, new JSONObject().put("ads", new org.json.JSONArray()
                        .put(new JSONObject().put("banner", StandInServer.baseUrl() + ROOT + "/img/upmp_unionpay_logo.png")
                                .put("detailH5", StandInServer.baseUrl() + ROOT + "/wap"))));
            case "getmoreagreements":
                return moreAgreements(session);
            case "cellverify":
                return params.optString("encrypt_key_field").contains("signature=")
                        ? answer(session.key, "00", null, new JSONObject())
                        : answer(session.key, "01", "phone not verified", null);
            case "sms":
                session.sms = String.format("%06d", SmCrypto.RANDOM.nextInt(1_000_000));
                return answer(session.key, "00", null, new JSONObject());
            case "pay":
                return pay(session, params);
            case "facepay":
                return params.optString("face_verify_result").isEmpty()
                        ? answer(session.key, "01", "face not verified", null) : pay(session, new JSONObject());
            case "promotion":
                // the wallet's promotion query for one of its cards (UPMiProxy)
                return params.optString("pan").isEmpty() ? answer(session.key, "01", "no card", null)
                        : answer(session.key, "00", null, new JSONObject().put("promotion", promotion(session.order)));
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
                .put("backGroundColor", colours[1])
                .put("textColor", colours[2])
                .put("titleLogo", img + "upmp_sp_" + colours[0] + "_title.png")
                .put("loadingLogo", img + "upmp_sp_" + colours[0] + "_loading.png");
        return answer(session.key, "00", null, new JSONObject().put("se_pay_ui_conf", conf));
    }

    /**
     * The pay apps of the cashier: the pay network app, one bank app and the WAP cashier, plus the
     * phone's vendor pay when the client names its phone model. The caller's last app is the default.
     * With the setting standin.appListDown the list service is down and the request fails.
     */
    static StandInServer.Response payAppList(Session session, JSONObject params) throws Exception {
        if (Boolean.getBoolean("standin.appListDown")) {
            return StandInServer.Response.text(503, "");
        }
        String img = ROOT + "/img/";
        org.json.JSONArray apps = new org.json.JSONArray()
                .put(new JSONObject().put("type", "0").put("app_name", "云闪付").put("app_package", "com.unionpay")
                        .put("app_package_sign", unionAppSign()).put("iss_chnl_id", "99990000200")
                        .put("support_version", "230").put("app_img", img + "upmp_unionpay_logo.png"))
                .put(new JSONObject().put("type", "2").put("app_name", "Bank 0102").put("iss_chnl_id", "01020000")
                        .put("app_package", "com.bank0102").put("app_package_sign", System.getProperty("standin.sign.com.bank0102", ""))
                        .put("support_version", "1")
                        .put("app_img", img + "ic_bank_01020000.png"))
                .put(new JSONObject().put("type", "3").put("app_name", "WAP").put("iss_chnl_id", "99990000300")
                        .put("h5_url", StandInServer.baseUrl() + ROOT + "/wap").put("url_type", "2"));
        if (!params.optString("phone_model").isEmpty()) {
            apps.put(new JSONObject().put("type", "1").put("app_name", params.optString("phone_model") + " Pay")
                    .put("iss_chnl_id", "25"));
        }
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            app.put("is_default", app.getString("iss_chnl_id").equals(params.optString("default_app_id")) ? "1" : "0");
        }
        return answer(session.key, "00", null, new JSONObject().put("app_info", apps));
    }

    /** One promotion per listed app, a tenth of the order amount off, when the order is 1 yuan or more. */
    static StandInServer.Response payAppPromotion(Session session, JSONObject params) throws Exception {
        org.json.JSONArray options = new org.json.JSONArray();
        if (session.order.amount >= 100) {
            for (String id : params.optString("pay_app_list").split("\\|")) {
                if (!id.isEmpty()) {
                    options.put(new JSONObject().put("issChnlId", id)
                            .put("promotionDesc", String.format("-%.2f", discount(session.order) / 100.0)));
                }
            }
        }
        return answer(session.key, "00", null, new JSONObject().put("app_promotion", options));
    }

    /** A bank app payment: a query number for the order and the bank app's link carrying it. */
    static StandInServer.Response bankAppPay(Session session, JSONObject params) throws Exception {
        String bank = params.optString("iss_chnl_id");
        if (bank.isEmpty()) {
            return answer(session.key, "01", "bank missing", null);
        }
        String qn = session.order.tn + bank;
        QUERIES.put(qn, session.order);
        return answer(session.key, "00", null, new JSONObject().put("qn", qn).put("type", "17")
                .put("call_bank_link", "bank" + bank + "://pay?qn=" + qn));
    }

    /** Another app (the pay network app, a bank app) paid the order behind this tn or query number. */
    public static void paid(String tnOrQn) {
        Order order = tnOrQn == null ? null : QUERIES.getOrDefault(tnOrQn, ORDERS.get(tnOrQn));
        if (order != null) {
            order.status = "00";
        }
    }

    /** The state of the order behind a query number (the tn itself, or one a bank payment gave). */
    static StandInServer.Response query(Session session, JSONObject params) throws Exception {
        String qn = params.optString("qn");
        Order order = QUERIES.containsKey(qn) ? QUERIES.get(qn) : ORDERS.get(qn);
        if (order == null) {
            return answer(session.key, "01", "query number " + qn + " unknown", null);
        }
        JSONObject out = new JSONObject().put("status", order.status);
        if ("00".equals(order.status)) {
            // what the result page shows: the amount paid after the promotion taken, and the plan paid in
            long discount = order.promotion.isEmpty() ? 0 : discount(order);
            out.put("orderUsrPayAmt", String.format("%.2f", (order.amount - discount) / 100.0))
                    .put("orderAmt", new JSONObject().put("label", "Amount").put("placeholder", String.format("%.2f", order.amount / 100.0)))
                    .put("order_mer_nm", new JSONObject().put("label", "Merchant").put("value", "Merchant " + merId()))
                    .put("order_tm", new JSONObject().put("label", "Time").put("value", order.time));
            if (discount > 0) {
                out.put("discountAmt", new JSONObject().put("label", "Promotion").put("placeholder", String.format("-%.2f", discount / 100.0)));
            }
            String[] plan = order.instalment.split("\\|");
            if (plan.length == 2) {
                out.put("instalment_info", new JSONObject().put("label", "Instalments").put("value",
                        plan[0] + " × " + average(order, Integer.parseInt(plan[0]), Double.parseDouble(plan[1]))));
            }
        }
        if (order.contract) {
            out.put("skip_type", "2").put("order_mer_nm", new JSONObject().put("label", "Contract").put("value", "Merchant " + order.tn))
                    .put("contract_succ_info", "contract of order " + order.tn + " signed").put("result_button", new JSONObject().put("label", "Done"));
        }
        if ("03".equals(order.status)) {
            out.put("fail_msg", "payment of order " + order.tn + " failed");
        }
        return answer(session.key, "00", null, out);
    }

    /**
     * The WAP cashier: the posted paydata (the tn or a JSON with it, as hex under the transport key)
     * names the order, which is paid here; the page then leads to an address with the pay_result.
     */
    static StandInServer.Response wap(StandInServer.Request request) throws Exception {
        if (request.query != null && request.query.startsWith("pay_result=")) {
            return new StandInServer.Response(200, request.query.getBytes(StandardCharsets.UTF_8), "text/plain");
        }
        String paydata = null;
        for (String pair : request.bodyText().split("&")) {
            if (pair.startsWith("paydata=")) {
                paydata = java.net.URLDecoder.decode(pair.substring(8), "UTF-8");
            }
        }
        String text = paydata == null ? "" : new String(Hex.decode(SmCrypto.sm4Decrypt(TRANSPORT_KEY, paydata)),
                StandardCharsets.UTF_8);
        String tn = text.startsWith("{") ? new JSONObject(text).optString("tn") : text;
        Order order = ORDERS.get(tn);
        String result = order == null ? "fail" : "success";
        if (order != null) {
            order.status = "00";
        }
        String done = StandInServer.baseUrl() + ROOT + "/wap?pay_result=" + result;
        return new StandInServer.Response(200, ("<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + done
                + "\"></head><body><a href=\"" + done + "\">" + result + "</a></body></html>")
                .getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** The SMS code last sent for an order (what the phone received); null if none was sent. */
    public static String smsSent(String tn) {
        for (Session session : SESSIONS.values()) {
            if (session.order.tn.equals(tn) && session.sms != null) {
                return session.sms;
            }
        }
        return null;
    }

    /**
     * The cards: those behind the wallet tokens the client lists ("...|payInfo_tokenNo:<token>,..."
     * joined by ";"), else the two bank cards the stand-in user has bound.
     */
    static StandInServer.Response cards(Session session, JSONObject params) throws Exception {
        org.json.JSONArray cards = new org.json.JSONArray();
        String list = params.optString("cards");
        if (!list.isEmpty()) {
            for (String entry : list.split(";")) {
                int at = entry.indexOf("tokenNo:");
                if (at >= 0) {
                    String token = entry.substring(at + 8).split(",")[0];
                    cards.put(card(token, "01020000", token));
                }
            }
        } else {
            cards.put(card("6222020000000001", "01020000", "b1").put("supInstalment", "1")).put(card("6258030000000002", "03080000", "b2"));
        }
        return answer(session.key, "00", null, new JSONObject().put("cards", cards));
    }

    private static JSONObject card(String pan, String issuer, String bindId) throws Exception {
        String masked = pan.length() > 4 ? "**** " + pan.substring(pan.length() - 4) : pan;
        return new JSONObject().put("pan", masked).put("bindId", bindId).put("issuerCode", issuer)
                .put("name", "Bank " + issuer.substring(0, 4)).put("enable", "1").put("actived", "1")
                .put("payInfos", new org.json.JSONArray().put(new JSONObject().put("tokenNo", pan).put("enable", "1")));
    }

    /** The promotion's discount in fen: a tenth of the order amount, cut to the fen. */
    static long discount(Order order) {
        return order.amount / 10;
    }

    /** The order's promotion: a tenth off from 1 yuan up, and the option of not using it (the wallet's form). */
    static JSONObject promotion(Order order) throws Exception {
        org.json.JSONArray options = new org.json.JSONArray();
        if (order.amount >= 100) {
            options.put(new JSONObject().put("label", String.format("-%.2f", discount(order) / 100.0)).put("value", "P10")
                    .put("available", "1").put("promotion_sup_instalment", "1")
                    .put("discount_value", String.valueOf(discount(order))));
        }
        options.put(new JSONObject().put("label", "-").put("value", "").put("available", "1"));
        return new JSONObject().put("checked", options.length() > 1 ? "P10" : "").put("options", options);
    }

    /**
     * The same promotion as the cashier's rules carry it: options in one item, "0" for available,
     * the amount left to pay as rel_value; the cashier adds the option of not using it.
     */
    static JSONObject cashierPromotion(Order order) throws Exception {
        org.json.JSONArray options = promotion(order).getJSONArray("options");
        options.remove(options.length() - 1);
        for (int i = 0; i < options.length(); i++) {
            options.getJSONObject(i).put("available", "0")
                    .put("rel_value", String.format("%.2f", (order.amount - discount(order)) / 100.0));
        }
        return new JSONObject().put("checked", options.length() > 0 ? "P10" : "")
                .put("items", new org.json.JSONArray().put(new JSONObject().put("options", options)));
    }

    /** 3, 6 and 12 instalments of the order; with the promotion the 3 instalments are free. */
    static StandInServer.Response instalments(Session session, JSONObject params) throws Exception {
        if (params.optString("pan").isEmpty()) {
            return answer(session.key, "01", "no card chosen", null);
        }
        boolean promoted = !params.optString("promotion").isEmpty();
        org.json.JSONArray list = new org.json.JSONArray();
        for (int periods : new int[] {3, 6, 12}) {
            double rate = promoted && periods == 3 ? 0 : 0.006 + periods * 0.0001;
            long fee = fee(session.order, rate);
            list.put(new JSONObject().put("instalmentStr", periods + "|" + String.format("%.4f", rate))
                    .put("periods", String.valueOf(periods)).put("feeRate", String.format("%.2f%%", rate * 100))
                    .put("feeDesc", String.format("%.2f", fee / 100.0))
                    .put("averageDesc", average(session.order, periods, rate))
                    .put("annualizedRate", String.format("%.2f%%", rate * 100 * 24 * periods / (periods + 1))));
        }
        return answer(session.key, "00", null, new JSONObject().put("instalmentInfoList", list));
    }

    /** The fee in fen of paying the order in instalments at a fee rate. */
    static long fee(Order order, double rate) {
        return Math.round(order.amount * rate);
    }

    /** What each instalment of the order comes to at a fee rate. */
    static String average(Order order, int periods, double rate) {
        return String.format("%.2f", (order.amount / (double) periods + fee(order, rate)) / 100.0);
    }

    static StandInServer.Response bankLimits(Session session) throws Exception {
        org.json.JSONArray infos = new org.json.JSONArray();
        for (String[] bank : new String[][] {{"Bank 0102", "50000", "20000"}, {"Bank 0308", "30000", "10000"}}) {
            infos.put(new JSONObject().put("bankName", bank[0]).put("creditLimit", bank[1]).put("debitLimit", bank[2]));
        }
        return answer(session.key, "00", null, new JSONObject().put("bankLimitTitle", "Limits")
                .put("bankLimitTip", "order " + session.order.tn).put("bankLimitInfos", infos));
    }

    /** The agreements of each bound card. */
    static StandInServer.Response moreAgreements(Session session) throws Exception {
        org.json.JSONArray cards = new org.json.JSONArray();
        for (String[] c : new String[][] {{"6222020000000001", "01020000", "b1"}, {"6258030000000002", "03080000", "b2"}}) {
            cards.put(card(c[0], c[1], c[2]).put("urls", new org.json.JSONArray().put(new JSONObject()
                    .put("hrefTitle", "Agreement " + c[2]).put("hrefUrl", StandInServer.baseUrl() + ROOT + "/wap")
                    .put("urlType", "2"))));
        }
        return answer(session.key, "00", null, new JSONObject().put("title", "Agreements").put("cards_agreements", cards));
    }

    /** The rules of the chosen card: what the pay request must carry, with a one-time card secret. */
    static StandInServer.Response rules(Session session, JSONObject params) throws Exception {
        String pan = params.optString("pan", params.optString("card"));
        if (pan.isEmpty()) {
            return answer(session.key, "01", "no card chosen", null);
        }
        boolean bankCard = "1".equals(params.optString("pay_type"));
        org.json.JSONArray rules = new org.json.JSONArray()
                .put(new JSONObject().put("type", "text").put("name", "card").put("value", pan));
        if (bankCard) {
            rules.put(new JSONObject().put("type", "sms").put("name", "sms").put("label", "SMS"));
        }
        return answer(session.key, "00", null, new JSONObject().put("pan", pan).put("rules", rules)
                .put("auth_id", Long.toHexString(SmCrypto.RANDOM.nextLong()))
                .put("encrypt_key", Hex.toHexString(SmCrypto.randomKey()))
                .put("timeout_msg", "order " + session.order.tn + " timed out")
                .put("agreements", bankCard ? new JSONObject().put("label", "I accept ").put("has_ck_box", "1")
                        .put("urls", new org.json.JSONArray().put(new JSONObject().put("hrefTitle", "Card payment terms")
                                .put("hrefUrl", StandInServer.baseUrl() + ROOT + "/wap"))) : null)
                // the terminal data a wallet card's PBOC exchange signs (the SE order path)
                .put("f55", new JSONObject().put("order_amount", String.format("%012d", session.order.amount))
                        .put("order_currency", "0156").put("trans_type", "00"))
                .put("promotion", cashierPromotion(session.order)));
    }

    /**
     * pay: with an SMS code it must be the one last sent; with a PIN (seed:digits under the session
     * key) it must have six digits; a wallet (QR or vendor) payment carries neither. The order is
     * then paid (failed when its issuer declines) and the query number is the tn.
     */
    static StandInServer.Response pay(Session session, JSONObject params) throws Exception {
        if ((params.has("sms") || session.sms != null) && !params.optString("sms").equals(session.sms)) {
            return answer(session.key, "01", "SMS code wrong", null);
        }
        if (params.has("pin")) {
            String pin = "";
            try {
                String plain = SmCrypto.sm4Decrypt(session.key, params.getString("pin"));
                pin = plain.substring(plain.lastIndexOf(':') + 1);
            } catch (Exception e) {
                // not a PIN block of this session: the vendor pay's PIN block, if it is one
                pin = MiPayEndpoints.pin(params);
            }
            if (!pin.matches("[0-9]{6}")) {
                return answer(session.key, "01", "PIN wrong", null);
            }
        }
        session.order.status = session.order.declined ? "03" : "00";
        session.order.instalment = params.optString("instalment_str");
        session.order.promotion = params.optString("promotion");
        return answer(session.key, "00", null, new JSONObject().put("qn", session.order.tn).put("custom_status", "0"));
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
                .put("title", "Order " + order.tn)
                .put("mer_id", merId())
                .put("order_item", new JSONObject().put("label", "Order").put("placeholder", order.tn).put("value", order.tn))
                .put("payment_item", new JSONObject().put("label", "Amount")
                        .put("placeholder", String.format("%.2f", order.amount / 100.0)).put("value", String.valueOf(order.amount)))
                .put("pan_item", new JSONObject().put("label", "Card").put("placeholder", "Choose a card"))
                .put("promotion_item", new JSONObject().put("label", "Promotion").put("placeholder", "None"))
                .put("init_button", new JSONObject().put("label", "Pay " + String.format("%.2f", order.amount / 100.0)))
                .put("logo_url_prefix", StandInServer.baseUrl() + ROOT + "/img/")
                .put("img_prefix", StandInServer.baseUrl() + ROOT + "/cashier/")
                .put("cashier_desk_use_cache", "1")
                .put("sup_andr_pay", params.optString("phone_model").isEmpty() ? "0" : "1")
                // inside the other TSM service app a union user pays with bound bank cards
                .put("product_type", "com.unionpay.tsmservice".equals(params.optString("package")) && (order.unionUser || Boolean.getBoolean("standin.unionUser")) ? "YTLM" : "")
                .put("shence_data_flag", "0")
                .put("sup_bank_limit", "1");
        if (order.contract) {
            out.put("contract_flag", "1").put("contract_item", new JSONObject().put("label", "Contract").put("value", "Merchant " + order.tn))
                    .put("contract_detail", new org.json.JSONArray().put(new JSONObject().put("label", "Merchant").put("value", "Merchant " + order.tn))
                            .put(new JSONObject().put("label", "Amount").put("value", String.format("%.2f", order.amount / 100.0))))
                    .put("contract_checkbox", new JSONObject().put("label", "I accept ").put("href_label", "the contract")
                            .put("href_title", "Contract").put("href_url", StandInServer.baseUrl() + ROOT + "/wap?contract=" + order.tn).put("checked", "0"));
        }
        MiPayEndpoints.init(params, order, out.getString("mer_id"), out);
        return answer(initKey, "00", null, out);
    }
}
